/*
 * Handles a tap on one effect tile in the effect list. When this package's keyboard is both
 * enabled and the current default input method, the tap selects an effect. Position 0 turns
 * effects off. Other positions either reuse an already-unpacked folder, or download the zip with
 * PRDownloader and pass it to the adapter's openAfterAd. Both paths open KeyboardOpenTestActivity
 * after 200 ms. Otherwise a dialog sends the user to the input method picker or to input method
 * settings, and the settings route starts the adapter's EnableCheckHandler polling. The selection
 * is kept in the effect_on, effect_pos and effect_path preferences, which the adapter reads when
 * it draws the tick.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.seltetra.theme_keyboard.Dialog.EnableDialog;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.io.File;
import java.io.IOException;

/**
 * Each call to the adapter's getView builds a new instance, so position and holder are the row's
 * values at the time it was bound.
 */
public class EffectItemClickListener implements View.OnClickListener {
    public final EffectlistAdapter adapter;
    public final int position;
    public final EffectlistAdapter.ViewHolder holder;

    public EffectItemClickListener(EffectlistAdapter adapter, int position, EffectlistAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. The appended separator stops a sibling whose name merely begins with the directory's
     * name from matching, and the directory itself also fails. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Both tests must pass. The package must occur among the enabled input methods, and the
        // DEFAULT_INPUT_METHOD secure setting, unflattened to a ComponentName, must equal
        // SimpleIME in this context's package.
        if (EffectlistAdapter.isKeyboardEnabled(adapter) && new ComponentName(adapter.context, SimpleIME.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(adapter.context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)))) {
            // Position 0 is the "off" tile. It clears effect_on and records 0 as the selected
            // position, and it leaves effect_path as it was.
            if (position == 0) {
                PreferenceManager.saveData(adapter.context, "effect_on", false);
                PreferenceManager.saveData(adapter.context, "effect_pos", position);

                // Handler() with no arguments uses the looper of the thread handling the click, so
                // the activity starts 200 ms later on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.context.startActivity(new Intent(adapter.context, KeyboardOpenTestActivity.class));
                    }
                }, 200);

                adapter.notifyDataSetChanged();
            } else {
                // Rejects a theme name that would place the zip outside effectDir, for example one
                // containing "../". Nothing is saved, no download starts, and the return also
                // skips the final notifyDataSetChanged.
                if (!isInsideDir(adapter.effectDir, new File(adapter.effectDir.getAbsolutePath() + "/" + adapter.themes.get(position).getName() + ".zip"))) {
                    return;
                }
                // Preferences are saved before the download starts, so the tick moves immediately.
                // A failed download puts the earlier values back.
                final boolean wasOn = PreferenceManager.getBooleanData(adapter.context, "effect_on", false);
                final int oldPos = PreferenceManager.getIntData(adapter.context, "effect_pos", 0);
                PreferenceManager.saveData(adapter.context, "effect_on", true);
                PreferenceManager.saveData(adapter.context, "effect_pos", position);

                // mkdir creates only the last path component, and its result is not checked here.
                if (!adapter.effectDir.exists()) {
                    adapter.effectDir.mkdir();
                }

                // Looks for the unpacked folder named after the theme, without the .zip suffix. If
                // it exists, an earlier download was already extracted and no network call is
                // made.
                boolean fileIsThere = new File(adapter.effectDir.getAbsolutePath() + "/" + adapter.themes.get(position).getName()).exists();
                if (!fileIsThere) {
                    // The bar is hidden again by onError below or by openAfterAd once unpacking
                    // ends.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // Saves the theme's getZipFilePath resource as effectDir/<name>.zip.
                    // openAfterAd rebuilds exactly this path to unpack and delete it.
                    PRDownloader.download(adapter.themes.get(position).getZipFilePath(), adapter.effectDir.getAbsolutePath(), adapter.themes.get(position).getName() + ".zip")
                            .build()
                            .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                @Override
                                public void onStartOrResume() {

                                }
                            })
                            .setOnPauseListener(new OnPauseListener() {
                                @Override
                                public void onPause() {

                                }
                            })
                            .setOnCancelListener(new OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            })
                            .setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    // Multiplies before dividing so integer division keeps whole
                                    // percents. For example, 512 of 2048 bytes gives 512*100/2048
                                    // = 25. Long arithmetic keeps the product from overflowing on
                                    // large files.
                                    long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                    holder.progressBar.setProgress((int) progressPercent);
                                }
                            })
                            .start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    // openAfterAd unzips the file, deletes the zip, saves
                                    // effect_path and opens the test activity. It uses the holder
                                    // and position captured when this row was bound.
                                    adapter.openAfterAd(holder, position);
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    // Restores the values read before the download, so the tick
                                    // returns to the previously selected tile.
                                    holder.progressBar.setVisibility(View.GONE);
                                    PreferenceManager.saveData(adapter.context, "effect_on", wasOn);
                                    PreferenceManager.saveData(adapter.context, "effect_pos", oldPos);
                                    adapter.notifyDataSetChanged();
                                }
                            });

                    // Redraws at once so the tick moves to this tile while the download is still
                    // running.
                    adapter.notifyDataSetChanged();

                } else {
                    String dirName = adapter.themes.get(position).getName();
                    Log.w("msg", "Dir_Path==" + adapter.effectDir.getAbsolutePath() + "/" + dirName);
                    // effect_path points at the unpacked folder, not at the zip.
                    PreferenceManager.saveData(adapter.context, "effect_path", adapter.effectDir.getAbsolutePath() + "/" + dirName);

                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.context.startActivity(new Intent(adapter.context, KeyboardOpenTestActivity.class));
                        }
                    }, 200);

                    adapter.notifyDataSetChanged();
                }
            }
            // Returning here means the notifyDataSetChanged at the end runs only for the two
            // dialog branches.
            return;
        } else if (EffectlistAdapter.isKeyboardEnabled(adapter)) {
            // Enabled but not default. The positive button dismisses the dialog and opens the
            // system input method picker, and it shows a Toast if no InputMethodManager is
            // returned.
            new SwitchDialog(adapter.context).setDialogType(3)
                    .setAnimationEnable(true)
                    .setTitleText("Switch My Photo Keyboard \u2764 \u2764")
                    .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                    .setOtherContentText("")
                    .setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                        @Override
                        public void onClick(SwitchDialog dialog) {
                            dialog.dismiss();
                            InputMethodManager im = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (im != null) im.showInputMethodPicker();
                            else Toast.makeText(adapter.context, "Error", Toast.LENGTH_LONG).show();
                        }
                    }).show();
        } else {
            Log.w("msg", "invokeLanguageAndInputSettings== ");

            // Built before the dialog so the positive button can start polling once the settings
            // screen is open.
            final EffectlistAdapter.EnableCheckHandler handler = adapter.new EnableCheckHandler(adapter.context, (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE));

            new EnableDialog(adapter.context).setDialogType(3)
                    .setAnimationEnable(true)
                    .setTitleText("Enable My Photo Keyboard \u2764 \u2764")
                    .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                    .setOtherContentText("")
                    .setPositiveListener("Go to Enable", new EnableDialog.OnPositiveListener() {
                        @Override
                        public void onClick(EnableDialog dialog) {
                            dialog.dismiss();
                            Log.w("msg", "invokeLanguageAndInputSettings== ");
                            final Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            adapter.context.startActivity(intent);
                            // Polling begins 200 ms after settings open. EnableCheckHandler
                            // reschedules itself until this IME is enabled, then reopens
                            // EffectListActivity.
                            handler.sendMessageDelayed(handler.obtainMessage(0), 200L);
                        }
                    }).show();
        }

        // Reached only after one of the two dialogs is shown.
        adapter.notifyDataSetChanged();
    }
}
