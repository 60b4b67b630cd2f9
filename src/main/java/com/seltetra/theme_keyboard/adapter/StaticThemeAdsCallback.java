/*
 * Resumes applying a built-in theme once the interstitial step reports back, using the adapter and
 * position of the StaticThemeApplyListener that created it. Unlike the online variant it holds no
 * dialog, because its listener passes none along.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

/**
 * Built-in theme counterpart of EvdaLixAdsCallback. It takes the font check path when custom
 * fonts are enabled.
 */
public class StaticThemeAdsCallback implements AdsCallBack {
    public final StaticThemeApplyListener listener;

    public StaticThemeAdsCallback(StaticThemeApplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdsClose() {
        if (PreferenceManager.getBooleanData(listener.adapter.activity, "is_custom_font_enabled", false)) {
            listener.adapter.checkFontStatic(listener.position);
        } else {
            // Without custom fonts, the theme at the stored position is applied directly, with
            // true as the second argument.
            listener.adapter.staticThemes(listener.position, true);
        }
    }

    /**
     * Runs the same branch as onAdsClose, so either callback leads to the theme being applied.
     */
    @Override
    public void onLoading() {
        if (PreferenceManager.getBooleanData(listener.adapter.activity, "is_custom_font_enabled", false)) {
            listener.adapter.checkFontStatic(listener.position);
        } else {
            listener.adapter.staticThemes(listener.position, true);
        }
    }
}
