/*
 * When the theme dialog's apply button is pressed, dismisses the dialog and runs the interstitial
 * step. ApplyAdsCallback then applies the theme through this listener's ThemeItemClickListener.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.ads.AdmCommon;

public class ThemeApplyListener implements ThemeDialog.OnApplyListener {
    public final ThemeItemClickListener themeItemClickListener;

    public ThemeApplyListener(ThemeItemClickListener themeItemClickListener) {
        this.themeItemClickListener = themeItemClickListener;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        AdmCommon.getInstance().loadOrShowAdmInterstial(DiyListThemeAdapter.activity, new ApplyAdsCallback(this));
    }
}
