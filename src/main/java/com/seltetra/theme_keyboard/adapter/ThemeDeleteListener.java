/*
 * When the theme dialog's delete button is pressed, dismisses the dialog and hands the row's
 * position, pack name and holder to the adapter's confirmation and delete flow.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;

public class ThemeDeleteListener implements ThemeDialog.OnDeleteListener {
    public final ThemeItemClickListener themeItemClickListener;

    public ThemeDeleteListener(ThemeItemClickListener themeItemClickListener) {
        this.themeItemClickListener = themeItemClickListener;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        // Reads the pack name from the adapter's current list at the stored position at the time
        // of the click.
        themeItemClickListener.adapter.uninstallAppData(themeItemClickListener.position, "Diy", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).packName, themeItemClickListener.holder);

    }
}
