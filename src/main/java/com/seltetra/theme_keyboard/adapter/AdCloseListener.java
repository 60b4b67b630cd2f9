package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

/**
 * Both callbacks do the same thing. With a custom font enabled the user is asked first; otherwise
 * the theme is applied with isThemeApply = true.
 */
public class AdCloseListener implements AdsCallBack {
    public final ApplyActionListener applyListener;

    public AdCloseListener(ApplyActionListener applyActionListener) {
        this.applyListener = applyActionListener;
    }

    @Override
    public void onAdsClose() {
        if (PreferenceManager.getBooleanData(applyListener.options.adapter.activity, "is_custom_font_enabled", false)) {
            applyListener.options.adapter.checkFontDiy(applyListener.options.position);
        } else {
            applyListener.options.adapter.setDiyTheme(applyListener.options.position, true);
        }
    }

    @Override
    public void onLoading() {
        if (PreferenceManager.getBooleanData(applyListener.options.adapter.activity, "is_custom_font_enabled", false)) {
            applyListener.options.adapter.checkFontDiy(applyListener.options.position);
        } else {
            applyListener.options.adapter.setDiyTheme(applyListener.options.position, true);
        }
    }
}
