// Stand-in for AdMob (com.google.android.gms.ads): no ad is ever served here.
package com.google.android.gms.ads;

import android.util.Log;

/**
 * Events of a full-screen ad once it is shown. Callers call these through super before their own
 * handling. No full-screen ad exists in this build, so nothing calls them.
 */
public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
        Log.d("FullScreenContent", "ad dismissed");
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("FullScreenContent", "ad failed to show: " + adError.getMessage());
    }
}
