/*
 * Backs the effect picker on the DIY keyboard screen: row 0 turns effects off and every other row
 * shows a remote preview image. A tap on row 0 writes the off state straight to preferences, while
 * other rows first ask for storage permission. Once permission is granted, the row either reuses
 * an effect folder already on disk or downloads a zip, checks that its entries stay inside the
 * effect directory, and unzips it. The chosen position and path are then shared through the
 * "effect_*_tmp" preference keys and Utils.themeSaveTmpModel, and the callback and DiyActivity are
 * told to refresh the preview. A failed download puts back the earlier on/position values.
 */
package com.seltetra.theme_keyboard.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Fragment.EffectThemeFragment;
import com.seltetra.theme_keyboard.Model.EffectThemeModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ir.mahdi.mzip.zip.ZipArchive;

/**File will it extend baseAdapter will show effect list in effect tab
 * */
public class EffectListDIYAdapter extends BaseAdapter{
    public static final String TAG = EffectListDIYAdapter.class.getSimpleName();

    public Context context;
    public EffectThemeFragment fragment;
    public ArrayList<EffectThemeModel> effectModels;

    public File effectDir;

    public DiyActivity.effectCallback callback;


    /**
     * Loading drawables; one is picked at random each time a row is bound and shown until Glide
     * finishes loading the preview.
     */
    public int[] placeholderIds = new int[]{R.drawable.effect_loading1, R.drawable.effect_loading2, R.drawable.effect_loading3, R.drawable.effect_loading4, R.drawable.effect_loading5, R.drawable.effect_loading6};
    public Random random;

    /**
     * The context is later cast to DiyActivity when an effect is applied, so it must be that
     * activity or applying an effect throws ClassCastException.
     */
    public EffectListDIYAdapter(Context context, EffectThemeFragment fragment, ArrayList<EffectThemeModel> effectModels, DiyActivity.effectCallback callback_effect){
        try {
            this.context = context;
            this.fragment = fragment;
            this.effectModels = effectModels;
            this.effectDir = new File(Data.effect_file_path+"/");
            this.callback = callback_effect;
        } catch (Exception e) {
        }
    }
    @Override
    public int getCount() {
        return effectModels.size();
    }

    @Override
    public Object getItem(int i) {
        return effectModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint("WrongConstant")
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and caches a ViewHolder only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            view = fragment.getLayoutInflater().inflate(R.layout.item_diy_effect, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The tick follows the saved temporary position, which defaults to 0, so the "off" row is
        // ticked until something else is chosen.
        if (position==PreferenceManager.getIntData(context,"effect_pos_tmp",0)) {
            viewHolder.tickImage.setVisibility(View.VISIBLE);
        }else  {
            viewHolder.tickImage.setVisibility(View.GONE);
        }
        // A fresh Random on each bind means n falls in 0..5 and the placeholder can change on
        // every redraw.
        random = new Random();
        int n = random.nextInt(placeholderIds.length);
        // Row 0 has no download, so its progress bar is always hidden.
        if (position==0) {
            Glide.with(fragment.getActivity())
                    .load(R.drawable.off_effect)
                    .placeholder(placeholderIds[n])
                    .into(viewHolder.previewImage);
            viewHolder.progressBar.setVisibility(View.GONE);
        }else {
            Glide.with(fragment.getActivity())
                    .load(effectModels.get(position).getPreview())
                    .placeholder(placeholderIds[n])
                    .into(viewHolder.previewImage);
        }

        // A new listener is made on each bind so that it captures this row's position and the
        // recycled holder now showing it.
        viewHolder.previewImage.setOnClickListener(new EffectClickListener(position, viewHolder));

        return view;
    }

    /**
     * Resolves both paths canonically, so "../x" or symlinks cannot escape. With base /d/effects,
     * the name "../a" gives /d/a and fails. The separator is appended so /d/effects2 does not pass
     * as a prefix, and a name that resolves to base itself also fails. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File base, String name) {
        try {
            String basePath = base.getCanonicalPath();
            String path = new File(base, name).getCanonicalPath();
            return path.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only if every entry name resolves under base; an archive with no entries
     * passes, and one that cannot be opened fails. The zip is closed in finally on every path.
     */
    private static boolean entriesInsideDir(String zipPath, File base) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                if (!isInsideDir(base, entries.nextElement().getName())) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    public class EffectClickListener implements View.OnClickListener {
        public final int position;
        public final ViewHolder holder;

        public EffectClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }
        @Override
        public void onClick(View v) {
            // Turning effects off needs no permission or file, and effect_path_tmp is left as it
            // was.
            if (position==0) {
                PreferenceManager.saveData(context, "effect_on_tmp", false);
                PreferenceManager.saveData(context, "effect_pos_tmp", position);
            } else {
                PermissionManager.doPermissionTask(context, new EffectPermissionCallback(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
            // Redraws so the tick moves to whatever position has been saved so far.
            notifyDataSetChanged();
        }


        public class EffectPermissionCallback implements PermissionManager.callBack {
            /**
             * Snapshot of the previous state, taken in doNext, that onError writes back if the
             * download fails.
             */
            public boolean wasOn;
            public int oldPos;

            @Override
            public void doNext() {
                String modelName = effectModels.get(position).getName();
                // Both the folder name and the zip name must stay inside effectDir before anything
                // is saved or downloaded.
                if (!isInsideDir(effectDir, modelName) || !isInsideDir(effectDir, modelName + ".zip")) {
                    Log.w(TAG, "doNext: invalid effect name: " + modelName);
                    return;
                }
                // Read before the overwrite below so a failed download can restore them.
                wasOn = PreferenceManager.getBooleanData(context, "effect_on_tmp", false);
                oldPos = PreferenceManager.getIntData(context, "effect_pos_tmp", 0);
                PreferenceManager.saveData(context, "effect_on_tmp", true);
                PreferenceManager.saveData(context, "effect_pos_tmp", position);
                // mkdir creates only the last level, so the parent directories of effectDir must
                // already exist.
                if (!effectDir.exists())
                    effectDir.mkdir();
                String zipUrl = effectModels.get(position).getZipFilePath();
                Log.d(TAG, "doNext: zipUrl: "+zipUrl);
                String root = effectDir.getAbsolutePath();
                // Presence is tested on the name without ".zip": for the name "fire", effects/fire
                // is checked, and if it is missing effects/fire.zip is downloaded.
                String zipFilePath = root + "/" + effectModels.get(position).getName();
                File zipFile = new File(zipFilePath);
                if (!zipFile.exists()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    String path = effectDir.getAbsolutePath();
                    // Downloads into effectDir as name + ".zip", which is the same path that
                    // onDownloadComplete rebuilds.
                    AndroidNetworking.download(zipUrl, path, effectModels.get(position).getName()+".zip").setTag("downloadTest").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new EffectDownloadProgressListener())
                            .startDownload(new EffectDownloadListener());
                }else {
                    String name = effectModels.get(position).getName();

                    Log.w("msg","Dir_Path=="+effectDir.getAbsolutePath()+"/"+name);
                    // Stores the effect folder path and confirms the position, then redraws so the
                    // tick moves.
                    PreferenceManager.saveData(context, "effect_path_tmp",effectDir.getAbsolutePath() + "/" + name);
                    PreferenceManager.saveData(context,"effect_pos_tmp",position);
                    notifyDataSetChanged();

                    // The shared temporary theme model is updated only if one exists; preferences
                    // are written either way.
                    if (Utils.themeSaveTmpModel!=null){
                        Utils.themeSaveTmpModel.effect_on = true;
                        Utils.themeSaveTmpModel.effect_path = effectDir.getAbsolutePath() + "/" + name;
                        Utils.themeSaveTmpModel.effect_pos = position;
                    }

                    // Applies the new touch effect and then asks the activity to redraw its
                    // preview.
                    callback.changeTouchEffect();
                    ((DiyActivity)context).showPreview();
                }
            }

            @Override
            public void noPermission(boolean neverask) {

            }

            public class EffectDownloadProgressListener implements DownloadProgressListener {

                @Override
                public void onProgress(long bytesDownloaded, long totalBytes) {
                    // Percentage is computed in long arithmetic: 512 of 2048 bytes gives 25. A
                    // total of zero or less skips the update, which avoids dividing by zero.
                    if (totalBytes > 0)
                        holder.progressBar.setProgress((int) (bytesDownloaded * 100 / totalBytes));
                }
            }

            public class EffectDownloadListener implements DownloadListener {

                @Override
                public void onDownloadComplete() {
                    String root = effectDir.getAbsolutePath();
                    String zipFilePath = root + "/" + effectModels.get(position).getName() + ".zip";
                    // If any entry would land outside effectDir, nothing is extracted and the bar
                    // is hidden, but the on flag and position saved in doNext stay as written.
                    if (!entriesInsideDir(zipFilePath, effectDir)) {
                        Log.w(TAG, "onDownloadComplete: invalid archive: " + zipFilePath);
                        holder.progressBar.setVisibility(View.GONE);
                        return;
                    }
                    // Extracts into effectDir itself, so the archive's own folder layout decides
                    // where the effect files end up.
                    ZipArchive.unzip(zipFilePath, effectDir.getAbsolutePath(), "");

                    holder.progressBar.setVisibility(View.GONE);

                    String name = effectModels.get(position).getName();

                    Log.w("msg","Dir_Path=="+effectDir.getAbsolutePath()+"/"+name);
                    PreferenceManager.saveData(context, "effect_path_tmp",effectDir.getAbsolutePath() + "/" + name);
                    PreferenceManager.saveData(context,"effect_pos_tmp",position);
                    notifyDataSetChanged();

                    if (Utils.themeSaveTmpModel!=null){
                        Utils.themeSaveTmpModel.effect_on = true;
                        Utils.themeSaveTmpModel.effect_path = effectDir.getAbsolutePath() + "/" + name;
                        Utils.themeSaveTmpModel.effect_pos = position;
                    }

                    callback.changeTouchEffect();
                    ((DiyActivity)context).showPreview();
                }

                @Override
                public void onError(ANError anError) {
                    // Hides the bar and restores the on flag and position captured in doNext;
                    // effect_path_tmp was not changed, so it still holds its old value.
                    Log.w(TAG, "onError: effect download failed", anError);
                    holder.progressBar.setVisibility(View.GONE);
                    PreferenceManager.saveData(context, "effect_on_tmp", wasOn);
                    PreferenceManager.saveData(context, "effect_pos_tmp", oldPos);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Caches the preview, tick and progress-bar views of one inflated item_diy_effect row.
     */
    public class ViewHolder {
        public ImageView previewImage;
        public ImageView tickImage;
        public final CircleProgressBar progressBar;

        public ViewHolder(View view) {
            previewImage = view.findViewById(R.id.imageView1);
            tickImage = view.findViewById(R.id.imageTick);
            progressBar = view.findViewById(R.id.progress_download);
        }

    }

}
