/*
 * Supplies the tiles for the effect list. Each row shows a preview loaded with Glide and a tick on
 * the tile whose index equals the effect_pos preference, and it gets a fresh
 * EffectItemClickListener that performs the selection. After a download finishes, the listener
 * calls openAfterAd. That method checks that the zip and each of its entries resolve inside
 * effectDir, unzips, deletes the zip, saves effect_path and opens KeyboardOpenTestActivity.
 * EnableCheckHandler polls every 200 ms after the user is sent to input method settings. Index 0
 * stands for "effects off" throughout.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.seltetra.R;
import com.seltetra.theme_keyboard.LeakGuardHandlerWrapper;
import com.seltetra.theme_keyboard.Model.EffectThemeModel;
import com.seltetra.theme_keyboard.UncachedInputMethodManagerUtils;
import com.seltetra.theme_keyboard.activity.EffectListActivity;
import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EffectlistAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public Context context;
    public ArrayList<EffectThemeModel> themes;
    /**
     * Set once in the constructor. Every zip and unpacked folder is resolved relative to this
     * directory.
     */
    public File effectDir;
    /**
     * One of these six drawables is picked at random on each bind as Glide's placeholder while the
     * preview loads.
     */
    public int[] loadingPlaceholders = {R.drawable.effect_loading1, R.drawable.effect_loading2, R.drawable.effect_loading3, R.drawable.effect_loading4, R.drawable.effect_loading5, R.drawable.effect_loading6};
    /**
     * Replaced with a new Random on every getView call.
     */
    public Random random;

    // Polls until this IME has been enabled, then reopens the effect list.
    public final class EnableCheckHandler extends LeakGuardHandlerWrapper<Context> {
        public final InputMethodManager inputMethodManager;

        public EnableCheckHandler(final Context context, @NonNull final InputMethodManager imm) {
            super(context);
            inputMethodManager = imm;
        }

        @Override
        public void handleMessage(final Message msg) {
            // This uses the adapter's context, not the one handed to the wrapper. Once that field
            // is null or its screen is finishing, polling stops.
            final Context context = EffectlistAdapter.this.context;
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                return;
            }
            switch (msg.what) {
                case 0:
                    if (UncachedInputMethodManagerUtils.isThisImeEnabled(context, inputMethodManager)) {
                        // On success no further message is sent, so polling stops and the effect
                        // list is brought to the front.
                        invokeSetupWizardOfThisIme();
                    } else {
                        // Only message 0 is handled. Each failed check schedules the next one 200
                        // ms later, so polling runs until the IME is enabled or the screen finishes.
                        sendMessageDelayed(obtainMessage(0), 200L);
                    }
                    break;
            }
        }
    }

    @SuppressLint("WrongConstant")
    public EffectlistAdapter(Context context, ArrayList<EffectThemeModel> fonts) {
        // Calls size() on the list, so a null list throws here.
        Log.w("msg", "size==" + fonts.size());
        this.context = context;
        this.themes = fonts;
        this.effectDir = new File(Data.effect_file_path + "/");

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A new ViewHolder is created only when convertView is null; otherwise
        // the one stored as the tag is reused, so every shown property must be set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_effectlist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The preference is read on every bind. With no saved value the default 0 puts the tick on
        // the off tile.
        if (position == PreferenceManager.getIntData(context, "effect_pos", 0)) {
            holder.tickImage.setVisibility(View.VISIBLE);
        } else {
            holder.tickImage.setVisibility(View.GONE);
        }

        random = new Random();
        // nextInt(6) gives an index from 0 to 5.
        int loadingPlaceholderPos = random.nextInt(loadingPlaceholders.length);

        // Tile 0 shows the local off_effect drawable instead of the model's preview, and its
        // progress bar is always hidden.
        if (position == 0) {
            Glide.with(context)
                    .load(R.drawable.off_effect)
                    .placeholder(loadingPlaceholders[loadingPlaceholderPos])
                    .into(holder.previewImage);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(themes.get(position).getPreview())
                    .placeholder(loadingPlaceholders[loadingPlaceholderPos])
                    .into(holder.previewImage);
        }

        // A new listener replaces the one from the row's previous use, so a tap acts on the
        // position bound now.
        holder.previewImage.setOnClickListener(new EffectItemClickListener(this, position, holder));
        return convertView;
    }

    /**
     * Does a substring test of the package name against the toString of the enabled input method
     * list. Any exception, such as a null InputMethodManager, leaves an empty string and so
     * returns false.
     */
    public static boolean isKeyboardEnabled(EffectlistAdapter adapter) {
        String enabledKeyboards;
        try {
            InputMethodManager mInputMethodManager =
                    (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            enabledKeyboards = mInputMethodManager.getEnabledInputMethodList().toString();
            Log.w("msg", "KeyboardIsEnabled list " + enabledKeyboards);
        } catch (Exception e) {
            enabledKeyboards = "";
        }

        return enabledKeyboards.contains(adapter.context.getPackageName());
    }

    public void invokeSetupWizardOfThisIme() {
        final Intent intent = new Intent();
        intent.setClass(context, EffectListActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing EffectListActivity to the front
        // and removes the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * Runs when a download completes. It unzips only when the zip path and every entry resolve
     * inside effectDir. Failures are logged, and then nothing is saved or opened.
     */
    public void openAfterAd(ViewHolder holder, int position) {
        ZipArchive zipArchive;
        boolean extracted = false;
        // The same path the listener gave PRDownloader: effectDir/<name>.zip.
        File zipFile = new File(effectDir.getAbsolutePath() + "/" + themes.get(position).getName() + ".zip");
        try {
            if (isInsideDir(effectDir, zipFile) && entriesStayInside(zipFile, effectDir)) {
                zipArchive = new ZipArchive();
                // Extracts into effectDir itself. effect_path below is effectDir/<name>, so the
                // archive is taken to hold a folder of that name.
                zipArchive.unzip(zipFile.getAbsolutePath(), effectDir.getAbsolutePath(), "");
                extracted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The zip is deleted whether or not extraction succeeded, but only when its path resolves
        // inside effectDir. The && skips delete() otherwise.
        boolean delete = isInsideDir(effectDir, zipFile) && zipFile.delete();
        Log.w("msg", "File_Delete" + delete);

        holder.progressBar.setVisibility(View.GONE);
        // On failure the effect_on and effect_pos values saved by the listener stay as they are,
        // effect_path is unchanged, and no activity opens.
        if (!extracted) {
            return;
        }
        String dirName = themes.get(position).getName();

        Log.w("msg", "Dir_Path==" + effectDir.getAbsolutePath() + "/" + dirName);
        PreferenceManager.saveData(context, "effect_path", effectDir.getAbsolutePath() + "/" + dirName);

        notifyDataSetChanged();
        // Uses the same 200 ms delay as the listener before opening KeyboardOpenTestActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, KeyboardOpenTestActivity.class));
            }
        }, 200);
    }

    /**
     * Canonical-path prefix test. ".." segments and links are resolved, and the trailing separator
     * makes both the directory itself and siblings sharing its prefix fail. An IOException counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads only the entry names through java.util.zip. The first name that would resolve outside
     * dir, such as "../x", rejects the whole archive, and a read error also returns false. An
     * archive with no entries passes. The finally block closes the ZipFile on every path,
     * including the early return.
     */
    private static boolean entriesStayInside(File zip, File dir) {
        ZipFile zf = null;
        try {
            zf = new ZipFile(zip);
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                if (!isInsideDir(dir, new File(dir, entries.nextElement().getName()))) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Holds a row's three views. It is stored as the row's tag and passed to
     * EffectItemClickListener so download progress can update that row.
     */
    public class ViewHolder {
        public ImageView previewImage, tickImage;
        public final CircleProgressBar progressBar;

        public ViewHolder(View row) {
            previewImage = row.findViewById(R.id.imageView1);
            tickImage = row.findViewById(R.id.imageTick);
            progressBar = row.findViewById(R.id.progress_download);
        }
    }
}
