/*
 * Runs after the permission check for a font picked in the DIY font list. If the font file is
 * already on disk, it saves the selection preferences and applies the font at once. Otherwise it
 * creates the font folders, shows the row's progress bar and downloads the file, saving the same
 * preferences and applying the font only when the download completes. The adapter's activity is
 * cast to DiyActivity for setKeyFont.
 */
package app.sound;

import android.util.Log;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.FontThemeAdpter;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;

public class FontDownloadCallback implements PermissionManager.callBack {
    public final FontThemeAdpter adapter;
    public final int position;
    public final FontThemeAdpter.FontViewHolder holder;

    public FontDownloadCallback(FontThemeAdpter adapter, int position, FontThemeAdpter.FontViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void doNext() {
        // The temporary name and selected position are saved before the file check, so they are
        // updated even when the download later fails.
        Utils.isFontStyle = true;
        Log.w("msg", "font getname==" + adapter.fonts.get(position).getName());
        PreferenceManager.saveData(adapter.activity,"font_name_tmp",adapter.fonts.get(position).getName());
        PreferenceManager.saveData(adapter.activity, "selected_pos", position);
        // Fonts already on disk return here, so no network request is made for a font that was
        // downloaded before.
        if (new File(Data.file_path + Data.font_file_path + adapter.fonts.get(position).getName()).exists()) {
            PreferenceManager.saveData(adapter.activity, "font_pos", position);
            PreferenceManager.saveData(adapter.activity, "font_select", true);
            PreferenceManager.saveData(adapter.activity, "offline_font", false);
            PreferenceManager.saveData(adapter.activity, "from_font","online");
            PreferenceManager.saveData(adapter.activity, "font_style", "online");
            PreferenceManager.saveData(adapter.activity, "font_path_tmp", adapter.fonts.get(position).getName());
            ((DiyActivity) adapter.activity).setKeyFont(Data.file_path + Data.font_file_path + adapter.fonts.get(position).getName());
            adapter.notifyDataSetChanged();
            return;
        }
        if (!new File(Data.file_path).exists()) {
            // mkdir creates one level only, so the base folder must exist before the font
            // subfolder is made on the next check.
            new File(Data.file_path).mkdir();
        }

        if (!new File(Data.file_path + Data.font_file_path).exists()) {
            new File(Data.file_path + Data.font_file_path).mkdir();
        }
        if (!new File(Data.file_path + Data.font_file_path + adapter.fonts.get(position).getName()).exists()) {
            holder.downloadProgress.setVisibility(View.VISIBLE);
        }
        AndroidNetworking.download(adapter.fonts.get(position).getFontFile(), Data.file_path + Data.font_file_path, adapter.fonts.get(position).getName()).setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // This check guards against a zero or unknown total. For example, 512 of
                        // 2048 bytes gives 51200 / 2048 = 25 percent; multiplying before dividing
                        // keeps the integer result from dropping to 0.
                        if (totalBytes > 0) {
                            long progress = (bytesDownloaded * 100L) / totalBytes;
                            holder.downloadProgress.setProgress((int) progress);
                        }
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // These preference writes match the already-downloaded branch, so both
                        // paths leave the same selection state.
                        adapter.notifyDataSetChanged();
                        PreferenceManager.saveData(adapter.activity, "font_pos", position);
                        PreferenceManager.saveData(adapter.activity, "font_select", true);
                        PreferenceManager.saveData(adapter.activity, "offline_font", false);
                        PreferenceManager.saveData(adapter.activity, "from_font","online");
                        PreferenceManager.saveData(adapter.activity, "font_style", "online");
                        PreferenceManager.saveData(adapter.activity, "font_path_tmp", adapter.fonts.get(position).getName());
                        ((DiyActivity) adapter.activity).setKeyFont(Data.file_path + Data.font_file_path + adapter.fonts.get(position).getName());
                        holder.downloadProgress.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure only the progress bar is hidden, and no font preferences are
                        // written beyond the temporary ones set earlier.
                        holder.downloadProgress.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * A denied permission does nothing, so the font is neither downloaded nor applied.
     */
    @Override
    public void noPermission(boolean isPermanentDeny) {
    }
}
