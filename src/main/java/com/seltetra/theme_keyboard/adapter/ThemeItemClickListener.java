/*
 * Opens a ThemeDialog for the saved custom theme at position in adapter.themes when its card is
 * tapped. The dialog is marked applied when the name in Utils.themeSaveModel equals the theme's
 * name, allows deletion, and shows the theme's bgPath as its image. Its apply, edit, share and
 * delete listeners each receive this listener, whose public fields give them the adapter,
 * position, model and view holder.
 */
package com.seltetra.theme_keyboard.adapter;

import android.util.Log;
import android.view.View;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.Model.StaticThemeModel;
import com.seltetra.theme_keyboard.Utility.Utils;

public class ThemeItemClickListener implements View.OnClickListener {

    public final DiyListThemeAdapter adapter;
    public final int position;
    public final StaticThemeModel model;
    public final DiyListThemeAdapter.ViewHolder holder;

    public ThemeItemClickListener(DiyListThemeAdapter diyListThemeAdapter, int n, StaticThemeModel diyTheme, DiyListThemeAdapter.ViewHolder viewHolder) {
        adapter = diyListThemeAdapter;
        this.position = n;
        this.model = diyTheme;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        boolean isApplied = Utils.themeSaveModel.getThemeName().equals(adapter.themes.get(position).getName());
        boolean isGifTheme = false;
        String bgPath = "";
        // A null themes list or itemPath, or a path not ending in ".gif", counts as a static theme
        // and leaves bgPath empty; a GIF theme passes keyboard_gif_bigPreview to the dialog.
        if (adapter.themes == null || adapter.themes.get(position).itemPath == null || !adapter.themes.get(position).itemPath.endsWith(".gif") ) {
            isGifTheme = false;
        } else {
            isGifTheme = true;
            bgPath = adapter.themes.get(position).keyboard_gif_bigPreview;
        }
        Log.w("msg","isGifTheme "+isGifTheme);
        // replace removes every "Keyboard" in the title, so "Ocean Keyboard" becomes "Ocean " with
        // its trailing space.
        new ThemeDialog(DiyListThemeAdapter.activity)
                .setAnimationEnable(true)
                .setApplied(isApplied)
                .setAllowDelete(true)
                .setEvdaLix(false)
                .setCustomTheme(true)
                .setCustomGifTheme(isGifTheme,bgPath)
                .setTitleText(adapter.themes.get(position).name.replace("Keyboard", ""))
                .setImagePath(adapter.themes.get(position).bgPath, R.drawable.theme_loding1)
                .setApplyListener(new ThemeApplyListener(this))
                .setEditListener(new ThemeEditListener(this))
                .setShareListener(new ThemeShareListener(this))
                .setDeleteListener(new ThemeDeleteListener(this))
                .show();
    }
}
