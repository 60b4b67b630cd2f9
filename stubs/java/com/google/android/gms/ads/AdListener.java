// Stand-in for AdMob (com.google.android.gms.ads): no ad is ever served here.
package com.google.android.gms.ads;

import android.util.Log;

/**
 * Events of an {@link AdLoader} load. Callers override {@link #onAdFailedToLoad} to run their
 * no-ad branch.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("AdListener", "onAdFailedToLoad: " + loadAdError.getMessage());
    }
}
