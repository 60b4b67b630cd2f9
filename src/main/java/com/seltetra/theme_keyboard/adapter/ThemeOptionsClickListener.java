package com.seltetra.theme_keyboard.adapter;

import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.Model.StaticThemeModel;
import com.seltetra.theme_keyboard.Utility.Utils;

/**
 * Runs when a theme card is tapped: it opens ThemeDialog for that theme. The dialog's Apply, Edit,
 * Share and Delete listeners each hold this object and read the adapter, position, model and
 * holder from it.
 */
public class ThemeOptionsClickListener implements View.OnClickListener {
    public final StaticThemeModel model;
    public final CustomThemeAdapter adapter;
    public final int position;
    public final CustomThemeAdapter.ViewHolder holder;

    public ThemeOptionsClickListener(CustomThemeAdapter adapter, int position, StaticThemeModel model, CustomThemeAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
        this.holder = holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // The dialog shows the theme as applied when its name equals the current theme's name. No
        // exception is caught here, so a null Utils.themeSaveModel throws.
        boolean isAppy = Utils.themeSaveModel.getThemeName().equals(adapter.themes.get(position).getName());


        String giFPath = "";
        boolean isGifTheme = false;
        // A null item path, or one that does not end in ".gif", leaves the dialog without a GIF
        // preview and with an empty path.
        if (adapter.themes.get(position).itemPath != null) {
            if (adapter.themes.get(position).itemPath.endsWith(".gif")) {
                // GIF themes show their large animated preview in the dialog.
                giFPath = adapter.themes.get(position).keyboard_gif_bigPreview;
                isGifTheme = true;
            }
        }

        Log.w("msg", "isGifTheme " + isGifTheme);

        // Delete is allowed and the theme is marked as custom. The title drops "Keyboard" from the
        // name, so "Blue Keyboard" becomes "Blue ". The image is bgPath, with the first loading
        // drawable as its placeholder.
        new ThemeDialog(adapter.activity)
                .setAnimationEnable(true)
                .setApplied(isAppy)
                .setAllowDelete(true)
                .setEvdaLix(false)
                .setCustomTheme(true)
                .setCustomGifTheme(isGifTheme,
                        giFPath)
                .setTitleText(adapter.themes.get(position).name.replace("Keyboard", ""))
                .setImagePath(adapter.themes.get(position).bgPath, R.drawable.theme_loding1)
                .setApplyListener(new ApplyActionListener(this))
                .setEditListener(new EditActionListener(this))
                .setShareListener(new ShareActionListener(this))
                .setDeleteListener(new DeleteActionListener(this))
                .show();
    }

}
