/*
 * Runs when the theme dialog's Edit button is pressed: it closes the dialog and opens DiyActivity
 * in edit mode for the theme at this listener's position. The intent carries the theme's stored
 * key folder, theme folder, package name, font, colors, menu color and shadow settings, so the
 * editor starts from the saved values and not from defaults.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.Intent;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.activity.DiyActivity;

import app.nav.util.CommonHelpers;

public class EditActionListener implements ThemeDialog.OnEditListener {
    public final ThemeOptionsClickListener options;

    public EditActionListener(ThemeOptionsClickListener options) {
        this.options = options;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(options.adapter.activity, DiyActivity.class);
        // The flag is spelled thmeEdit, and DiyActivity must read this exact extra name.
        intent.putExtra("thmeEdit", true);
        intent.putExtra("position", options.position);
        intent.putExtra("fromTheme", "diy");
        // Every value is read from the adapter's list at the stored position, not from
        // options.model. Both point to the same theme only while the list has not shifted since
        // bind.
        intent.putExtra("keyPath", options.adapter.themes.get(options.position).keyPath);
        intent.putExtra("folderName", options.adapter.themes.get(options.position).folderName);
        intent.putExtra("packName", options.adapter.themes.get(options.position).packName);
        intent.putExtra("fontPath", options.adapter.themes.get(options.position).fontPath);
        intent.putExtra("textColor", options.adapter.themes.get(options.position).textColor);
        intent.putExtra("hintColor", options.adapter.themes.get(options.position).hintColor);
        intent.putExtra("menu_color_check_save", options.adapter.themes.get(options.position).menu_color_check_save);
        intent.putExtra("menu_color_final", options.adapter.themes.get(options.position).menu_color_final);
        intent.putExtra("text_shadow", options.adapter.themes.get(options.position).text_shadow);
        intent.putExtra("text_shadow_value", options.adapter.themes.get(options.position).text_shadow_value);
        intent.putExtra("fromDiyList", false);
        // Logs the theme's item path under the "msg" tag before the editor opens.
        StringBuilder builder = new StringBuilder().append("name==");
        CommonHelpers.appendAndLog(builder, options.adapter.themes.get(options.position).itemPath, "msg");
        options.adapter.activity.startActivity(intent);
    }
}
