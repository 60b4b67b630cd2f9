/*
 * Handles the apply button of a ThemeDialog for one online theme position. It dismisses the
 * dialog, then asks AdmCommon to load or show an interstitial, passing a callback that carries
 * this listener and the dialog.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.ads.AdmCommon;

public class EvdaLixApplyListener implements ThemeDialog.OnApplyListener {
    public final MyThemeAdapter adapter;
    public final int position;

    public EvdaLixApplyListener(MyThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(ThemeDialog themeDialog) {
        themeDialog.dismiss();
        AdmCommon.getInstance().loadOrShowAdmInterstial(adapter.activity, new EvdaLixAdsCallback(this, themeDialog));

    }
}
