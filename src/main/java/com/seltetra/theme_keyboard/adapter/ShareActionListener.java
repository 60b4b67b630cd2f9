/*
 * Runs when the theme dialog's Share button is pressed: it closes the dialog and calls the
 * adapter's shareApp for this theme, just like the row's own share button.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;

public class ShareActionListener implements ThemeDialog.OnShareListener {
    public final ThemeOptionsClickListener options;

    public ShareActionListener(ThemeOptionsClickListener options) {
        this.options = options;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        // The holder's previewBackground view is passed along in the same way as the share button
        // in onBindViewHolder.
        options.adapter.shareApp(options.adapter.activity, options.model.name, "com.customekeyboard.iphonekeyboard", options.position, "sdcard",  options.holder.previewBackground);
    }
}
