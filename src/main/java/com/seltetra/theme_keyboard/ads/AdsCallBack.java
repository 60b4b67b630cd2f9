/*
 * Interstitial status from AdmCommon: nothing shown yet, or ad finished.
 */
package com.seltetra.theme_keyboard.ads;

public interface AdsCallBack {

    void onAdsClose();

    void onLoading();

}
