// Stand-in for AdMob (com.google.android.gms.ads): no ad is ever served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Start-up entry of the ad service. There is no ad service in this build, so starting it only
 * notes that every ad load will answer "no fill".
 */
public class MobileAds {

    public static void initialize(Context context) {
        Log.i("MobileAds", "ad service not present: every ad load reports no fill");
    }
}
