// Stand-in for AdMob (com.google.android.gms.ads): no ad is ever served here.
package com.google.android.gms.ads;

/**
 * Why an ad load failed. In this build every load fails with {@link #NO_FILL}.
 */
public class LoadAdError extends AdError {

    /** Code for "the service had no ad to give". */
    static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * The answer every load of this stand-in gets (AdLoader, InterstitialAd, AppOpenAd): there is
     * no ad service, so there is no ad.
     */
    public static LoadAdError noFill(String adUnitId) {
        return new LoadAdError(NO_FILL, "No fill: no ad service in this build (ad unit " + adUnitId + ")");
    }
}
