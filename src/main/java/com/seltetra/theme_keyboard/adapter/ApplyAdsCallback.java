/*
 * Resumes applying a DIY theme once the interstitial step reports back. It uses the adapter and
 * position held by the wrapped ThemeApplyListener's ThemeItemClickListener. onAdsClose and
 * onLoading run the same branch, so the theme is applied whether the ad has closed or is still
 * loading.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class ApplyAdsCallback implements AdsCallBack {
    public final ThemeApplyListener themeApplyListener;

    public ApplyAdsCallback(ThemeApplyListener themeApplyListener) {
        this.themeApplyListener = themeApplyListener;
    }

    @Override
    public void onAdsClose() {
        ThemeItemClickListener listener = themeApplyListener.themeItemClickListener;
        // With a custom font enabled, the user is first asked whether to reset it. Otherwise the
        // theme is applied and the custom-font flag is cleared.
        if (PreferenceManager.getBooleanData(DiyListThemeAdapter.activity, "is_custom_font_enabled", false)) {
            listener.adapter.checkFontTemplate(listener.position);
        } else {
            listener.adapter.setDiYTheme(listener.position, true);
        }
    }

    @Override
    public void onLoading() {
        ThemeItemClickListener listener = themeApplyListener.themeItemClickListener;
        if (PreferenceManager.getBooleanData(DiyListThemeAdapter.activity, "is_custom_font_enabled", false)) {
            listener.adapter.checkFontTemplate(listener.position);
        } else {
            listener.adapter.setDiYTheme(listener.position, true);
        }
    }

}
