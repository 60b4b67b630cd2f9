/*
 * When the theme dialog's edit button is pressed, dismisses the dialog and opens DiyActivity in
 * edit mode for the clicked theme. The theme's position, folders, font, colors, menu color and
 * text shadow settings are read from the adapter's list and passed as extras, so the editor starts
 * from the saved values.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.Intent;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.activity.DiyActivity;

public class ThemeEditListener implements ThemeDialog.OnEditListener {
    public final ThemeItemClickListener themeItemClickListener;

    public ThemeEditListener(ThemeItemClickListener themeItemClickListener) {
        this.themeItemClickListener = themeItemClickListener;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(DiyListThemeAdapter.activity, DiyActivity.class);
        // The extra keys, including "thmeEdit", are spelled as they stand; the receiving screen
        // has to read them with exactly these names.
        intent.putExtra("thmeEdit", true);
        intent.putExtra("position", themeItemClickListener.position);
        intent.putExtra("fromTheme", "diy");
        intent.putExtra("keyPath", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).keyPath);
        intent.putExtra("folderName", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).folderName);
        intent.putExtra("packName", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).packName);
        intent.putExtra("fontPath", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).fontPath);
        intent.putExtra("textColor", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).textColor);
        intent.putExtra("hintColor", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).hintColor);
        intent.putExtra("menu_color_check_save", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).menu_color_check_save);
        intent.putExtra("menu_color_final", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).menu_color_final);
        intent.putExtra("text_shadow", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).text_shadow);
        intent.putExtra("text_shadow_value", themeItemClickListener.adapter.themes.get(themeItemClickListener.position).text_shadow_value);
        // fromTheme "diy" and fromDiyList true tell DiyActivity that the launch comes from this
        // list.
        intent.putExtra("fromDiyList", true);
        DiyListThemeAdapter.activity.startActivity(intent);
    }
}
