package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

/**
 * Both callbacks do the same thing. From an ApplyActionListener: with a custom font enabled the
 * user is asked first; otherwise the theme is applied with isThemeApply = true. From an
 * ItemClickListener: the tapped theme's download is resumed once the interstitial is closed, or
 * when it is still loading.
 */
public class AdCloseListener implements AdsCallBack {
    public final ApplyActionListener applyListener;
    public final ItemClickListener clickListener;

    public AdCloseListener(ApplyActionListener applyActionListener) {
        this.applyListener = applyActionListener;
        this.clickListener = null;
    }

    public AdCloseListener(ItemClickListener itemClickListener) {
        this.applyListener = null;
        clickListener = itemClickListener;
    }

    @Override
    public void onAdsClose() {
        if (applyListener == null) {
            clickListener.adapter.downloadTheme(clickListener.position);
            return;
        }
        if (PreferenceManager.getBooleanData(applyListener.options.adapter.activity, "is_custom_font_enabled", false)) {
            applyListener.options.adapter.checkFontDiy(applyListener.options.position);
        } else {
            applyListener.options.adapter.setDiyTheme(applyListener.options.position, true);
        }
    }

    @Override
    public void onLoading() {
        if (applyListener == null) {
            clickListener.adapter.downloadTheme(clickListener.position);
            return;
        }
        if (PreferenceManager.getBooleanData(applyListener.options.adapter.activity, "is_custom_font_enabled", false)) {
            applyListener.options.adapter.checkFontDiy(applyListener.options.position);
        } else {
            applyListener.options.adapter.setDiyTheme(applyListener.options.position, true);
        }
    }
}
