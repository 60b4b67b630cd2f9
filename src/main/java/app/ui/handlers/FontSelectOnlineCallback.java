/*
 * Permission callback for picking a font from the font adapter's list. doNext sets from_font and
 * font_style to system or online. For an online font whose file exists, it also saves the
 * position, name and path, sets Utils.isFontStyle and opens the keyboard test screen 200 ms later.
 * A missing file starts the adapter's DownloadFont task instead. Unlike FontSelectCallback, the
 * position and names are saved only when the file is already present.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import app.nav.util.CommonHelpers;

import com.seltetra.theme_keyboard.Fragment.MYFontAdpter;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;

public class FontSelectOnlineCallback implements PermissionManager.callBack {
    public final MYFontAdpter adapter;
    public final int position;
    public final MYFontAdpter.ViewHolder holder;

    public FontSelectOnlineCallback(MYFontAdpter adapter, int position, MYFontAdpter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void doNext() {
        Log.w("msg", CommonHelpers.newBuilderFrom("font_nam11e==").append(adapter.fonts.get(position).getName()).toString());
        // A system font saves only from_font and font_style, leaving the position, name and path
        // as they were.
        if (adapter.fonts.get(position).getFromfont().equals("system")) {
            PreferenceManager.saveData(adapter.activity, "from_font", "system");
            PreferenceManager.saveData(adapter.activity, "font_style", "system");
        } else {
            PreferenceManager.saveData(adapter.activity, "from_font", "online");
            PreferenceManager.saveData(adapter.activity, "font_style", "online");
            // Checks the font file path including the font name. If the file is absent, the
            // download task runs and no position, name or font_path is saved here.
            if (!new File(Data.file_path + Data.font_file_path + adapter.fonts.get(position).getName()).exists()) {
                adapter.new DownloadFont(holder.itemLayout, holder.progressBar, position).execute(new String[0]);
            } else {
                Utils.isFontStyle = true;

                PreferenceManager.saveData(adapter.activity, "selected_pos", position);

                PreferenceManager.saveData(adapter.activity, "font_pos", position);
                // font_name and font_name_tmp both get the same name, and font_path gets the
                // directory plus that name.
                PreferenceManager.saveData(adapter.activity, "font_name", adapter.fonts.get(position).getName());
                PreferenceManager.saveData(adapter.activity, "font_name_tmp", adapter.fonts.get(position).getName());
                PreferenceManager.saveData(adapter.activity, "font_path", Data.file_path + Data.font_file_path + adapter.fonts.get(position).getName());
                // The Handler is bound to the calling thread, and the test activity starts 200 ms
                // after the saves.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        adapter.activity.startActivity(new Intent(adapter.activity, KeyboardOpenTestActivity.class));
                    }
                }, 200);
            }

        }
        // Runs on every branch, including the system and download cases, so the list redraws after
        // any pick.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noPermission(boolean isPermenetNotAllow) {
    }
}
