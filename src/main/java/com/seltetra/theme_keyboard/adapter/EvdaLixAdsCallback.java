/*
 * Continues applying an online theme once the interstitial ad step reports back.
 * EvdaLixApplyListener creates it with the listener and the dialog. It reads the listener's
 * adapter and position and checks the is_custom_font_enabled preference, which defaults to false.
 * When that preference is on, it goes through checkFontOnline; otherwise it calls setOnlineThemes
 * with true.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class EvdaLixAdsCallback implements AdsCallBack {
    public final EvdaLixApplyListener listener;
    public final ThemeDialog dialog;

    public EvdaLixAdsCallback(EvdaLixApplyListener listener, ThemeDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onAdsClose() {
        if (PreferenceManager.getBooleanData(listener.adapter.activity, "is_custom_font_enabled", false)) {
            listener.adapter.checkFontOnline(listener.position, dialog);
        } else {
            listener.adapter.setOnlineThemes(listener.position, true, dialog);
        }
    }

    /**
     * Runs the same branch as onAdsClose, so this callback also leads to the theme being applied.
     */
    @Override
    public void onLoading() {
        if (PreferenceManager.getBooleanData(listener.adapter.activity, "is_custom_font_enabled", false)) {
            listener.adapter.checkFontOnline(listener.position, dialog);
        } else {
            listener.adapter.setOnlineThemes(listener.position, true, dialog);
        }
    }
}
