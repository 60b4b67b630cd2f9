/*
 * When the theme dialog's share button is pressed, dismisses the dialog and starts the adapter's
 * share task for the stored position.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;

public class ThemeShareListener implements ThemeDialog.OnShareListener {
    public final ThemeItemClickListener themeItemClickListener;

    public ThemeShareListener(ThemeItemClickListener themeItemClickListener) {
        this.themeItemClickListener = themeItemClickListener;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        // The position passed here selects the theme whose background the share task renders.
        themeItemClickListener.adapter.shareApp(DiyListThemeAdapter.activity, themeItemClickListener.model.name, "com.customekeyboard.iphonekeyboard", themeItemClickListener.position, "sdcard");
    }
}
