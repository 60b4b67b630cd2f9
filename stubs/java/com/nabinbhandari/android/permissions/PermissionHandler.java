// Stand-in for nabinbhandari Permissions (com.nabinbhandari.android.permissions): runtime permission requests with a callback.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * The outcome of {@link Permissions#check}: onGranted once every permission is granted, onDenied
 * with the permissions the user refused. Callers call onDenied through super before their own
 * handling.
 */
public abstract class PermissionHandler {

    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Log.d("Permissions", "denied: " + deniedPermissions);
    }
}
