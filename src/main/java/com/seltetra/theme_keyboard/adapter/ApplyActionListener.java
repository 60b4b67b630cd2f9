/*
 * Runs when the theme dialog's Apply button is pressed: it closes the dialog, then loads or shows
 * an interstitial whose AdCloseListener applies the theme once the ad closes or is still loading.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.ads.AdmCommon;

public class ApplyActionListener implements ThemeDialog.OnApplyListener {
    public final ThemeOptionsClickListener options;

    public ApplyActionListener(ThemeOptionsClickListener options) {
        this.options = options;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        // The dialog is closed before the ad call so that it does not stay on screen behind the
        // interstitial.
        dialog.dismiss();

        // The AdCloseListener holds this object and goes through options to reach the adapter and
        // the position, so the apply step runs later, from the ad callback, not here.
        AdmCommon.getInstance().loadOrShowAdmInterstial(options.adapter.activity, new AdCloseListener(ApplyActionListener.this));
    }

}
