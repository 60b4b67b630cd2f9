/*
 * Runs when the theme dialog's Delete button is pressed: it closes the dialog and opens the
 * adapter's confirmation for this position with the "Diy" type, which removes the theme folder.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;

public class DeleteActionListener implements ThemeDialog.OnDeleteListener {
    public final ThemeOptionsClickListener options;

    public DeleteActionListener(ThemeOptionsClickListener options) {
        this.options = options;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        String fileType = options.adapter.themes.get(options.position).packName;
        options.adapter.showDeleteDialog(options.position,"Diy");
    }
}
