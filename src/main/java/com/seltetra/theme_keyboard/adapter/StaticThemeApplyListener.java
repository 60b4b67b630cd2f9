/*
 * Handles the apply button of a ThemeDialog for a built-in theme. It dismisses the dialog, then
 * hands AdmCommon an interstitial request together with a StaticThemeAdsCallback that reads this
 * listener's adapter and position.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.ads.AdmCommon;

public class StaticThemeApplyListener implements ThemeDialog.OnApplyListener {
    public final MyThemeAdapter adapter;
    public final int position;


    public StaticThemeApplyListener(MyThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(ThemeDialog themeDialog) {
        themeDialog.dismiss();
        AdmCommon.getInstance().loadOrShowAdmInterstial(adapter.activity, new StaticThemeAdsCallback(this));

    }

}
