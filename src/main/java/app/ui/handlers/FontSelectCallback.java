/*
 * Permission callback for picking a font at a fixed position in the font adapter's list. doNext
 * saves the pick to preferences, then either marks a system font or handles an online font: it
 * starts a download when the font file is missing, or else saves the file path, refreshes the list
 * and opens the keyboard test screen. The adapter, position and holder are fixed at construction,
 * so position must still index adapter.fonts when doNext runs; noPermission does nothing.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.seltetra.theme_keyboard.Fragment.MYFontAdpter;
import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;

public class FontSelectCallback implements PermissionManager.callBack {
    public final MYFontAdpter adapter;
    public final int position;
    public final MYFontAdpter.ViewHolder holder;

    public FontSelectCallback(MYFontAdpter adapter, int position, MYFontAdpter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void doNext() {
        // The position and font_name_tmp are saved before the branch, so they change even while an
        // online font still has to be downloaded.
        PreferenceManager.saveData(adapter.activity, "selected_pos", position);
        PreferenceManager.saveData(adapter.activity, "font_pos", position);
        PreferenceManager.saveData(adapter.activity, "font_name_tmp", adapter.fonts.get(position).getName());
        Log.w("msg", "font_name==" + adapter.fonts.get(position).getPreviewImg());
        if (adapter.fonts.get(position).getFromfont().equals("system")) {
            // Only the system branch writes font_name.
            PreferenceManager.saveData(adapter.activity, "font_name", adapter.fonts.get(position).getName());
            PreferenceManager.saveData(adapter.activity, "from_font", "system");
            PreferenceManager.saveData(adapter.activity, "font_style", "system");
        } else {
            PreferenceManager.saveData(adapter.activity, "from_font", "online");
            PreferenceManager.saveData(adapter.activity, "font_style", "online");
            // If no file exists at file_path + font_file_path + name, DownloadFont runs with the
            // holder's layout and progress bar, and font_path is left unchanged here.
            if (!new File(Data.file_path + Data.font_file_path + adapter.fonts.get(position).getName()).exists()) {
                adapter.new DownloadFont(holder.itemLayout, holder.progressBar, position).execute(new String[0]);
            } else {
                PreferenceManager.saveData(adapter.activity, "font_path", Data.file_path + Data.font_file_path + adapter.fonts.get(position).getName());
                adapter.notifyDataSetChanged();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        adapter.activity.startActivity(new Intent(adapter.activity, KeyboardOpenTestActivity.class));
                    }
                }, 200);


            }

        }

    }

    @Override
    public void noPermission(boolean isPermenetNotAllow) {
    }
}
