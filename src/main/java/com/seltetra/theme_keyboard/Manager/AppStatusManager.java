/*
 * Reports whether the device has an active network that is available and connected, using the
 * ConnectivityManager system service.
 */
package com.seltetra.theme_keyboard.Manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class AppStatusManager {

    public ConnectivityManager connectivityManager;
    public boolean connected = false;
    public static AppStatusManager instance;
    /**
     * Each call builds a fresh instance and overwrites the static field, so connected starts out
     * false every time.
     */
    public static AppStatusManager getInstance() {
        instance = new AppStatusManager();
        return instance;
    }

    @SuppressLint("WrongConstant")
    public boolean isOnline(Context context) {
        try {
            connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // All three checks must hold. A null NetworkInfo means there is no active network,
            // which gives false.
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;


        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: ");
            Log.v("connectivity", e.toString());
        }
        // Reached only after an exception. It returns connected unchanged, which is false on a
        // fresh instance.
        return connected;
    }
}
