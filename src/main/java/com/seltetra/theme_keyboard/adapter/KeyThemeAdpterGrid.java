/*
 * Feeds a RecyclerView grid that mixes key themes with native ad slots, and downloads, unpacks and
 * applies the theme the user taps. getItemCount, getItemViewType and onBindViewHolder share one
 * layout rule: an ad sits at position 0 and at every nativeAdGap-th position, and an item's index
 * is its position minus the ad slots before it. A preview tap goes through ItemClickListener to
 * downloadTheme. downloadTheme asks for storage permission, saves the choice under key_name_tmp,
 * and fetches and unzips the theme archive when its folder is missing. It then fills the nine path
 * fields and calls setKey, which stores them in preferences and passes them to the hosting
 * DiyActivity.
 */
package com.seltetra.theme_keyboard.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.KeyThemeModel;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsDataPrefs;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class KeyThemeAdpterGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Overwritten with the item being bound on every theme-row bind.
     */
    public KeyThemeModel itemName = null;
    public ArrayList<KeyThemeModel> items = null;
    public Activity activity;

    /**
     * Placeholders shown while Picasso loads a preview; one is picked at random on each bind.
     */
    public int[] loadingDrawables = {R.drawable.key_loading1, R.drawable.key_loading2, R.drawable.key_loading3, R.drawable.key_loading4, R.drawable.key_loading5, R.drawable.key_loading6};

    public Random random;

    /**
     * Base name of the archive picked most recently in downloadTheme. The download callbacks read
     * this field when the download finishes, so they see whatever value it holds at that moment.
     */
    public String keyName;

    /**
     * Absolute paths of the unpacked theme images. downloadTheme fills them before each setKey
     * call, and setKey reads these fields rather than its folder argument.
     */
    public String keyPressedPath, keyUnpressedPath, spacePressedPath, spaceUnpressedPath, delUnpressedPath, delPressedPath, dotUnpressedPath, dotPressedPath, popupBgPath;


    /**
     * View type returned for theme rows; any value other than ADS_ITEM_TYPE makes
     * onCreateViewHolder build a ThemeViewHolder.
     */
    public int itemViewType = 1;
    /**
     * Falls back to 16 when remote config yields 0, which also keeps the modulo and divisions by
     * this gap from dividing by zero.
     */
    public long nativeAdGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_key_list_gap_hint_6_11_16_21) == 0 ? 16 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_key_list_gap_hint_6_11_16_21);

    /**
     * Falls back to 1 when remote config yields 0. Every click count is then a multiple of the
     * gap, so every click with the flag on goes to the interstitial path in ItemClickListener.
     */
    public long interstitialGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_gap);


    public static final int ADS_ITEM_TYPE = 3;


    /**
     * The list is stored by reference, so changes made to it elsewhere show up after a notify
     * call.
     */
    public KeyThemeAdpterGrid(Context context, ArrayList<KeyThemeModel> items, Activity act) {
        this.context = context;
        this.activity = act;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ADS_ITEM_TYPE) {
            return new AdsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_grid_ads, parent, false));
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keytheme, parent, false);
            return new ThemeViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every nativeAdGap-th position holds a native ad
        if (items != null && !items.isEmpty()) {
            // With nativeAdGap 16, positions 0, 16 and 32 are ads. The cast truncates the long gap
            // to int.
            if (position % (int) nativeAdGap == 0) {
                return ADS_ITEM_TYPE;
            } else {
                return itemViewType;
            }
        }
        // Reached only with a null or empty list, where getItemCount returns 0, so no row asks for
        // this type.
        return 0;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position1) {

        if (holder.getItemViewType() == ADS_ITEM_TYPE) {
            AdsViewHolder adsViewHolder = (AdsViewHolder) holder;
            if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.native_enable_create_custom_theme_key_list) && AdmCommon.getInstance().isOnline(activity)) {
            // adLoaded keeps a rebind of a holder that already shows an ad from requesting another
            // one.
            if (!adsViewHolder.adLoaded) {
                AdRequest.Builder builder = new AdRequest.Builder();
                String admNativeId = new AdsDataPrefs(activity).getAdmNativeID();
                // The container is cleared and refilled with a placeholder layout; its loading
                // text stays until an ad arrives.
                adsViewHolder.adContainer.removeAllViews();
                View adView = LayoutInflater.from(activity).inflate(R.layout.admob_leave_dialog_view, null);
                adsViewHolder.adContainer.addView(adView);
                AdLoader adLoader = new AdLoader.Builder(activity, admNativeId).forNativeAd(ad -> {
                    // Show the ad.
                    if (adsViewHolder.adContainer != null) {
                        adsViewHolder.adLoaded = true;
                        // The loaded ad is drawn into the NativeAdView inside the placeholder, and
                        // the loading text is hidden.
                        adView.findViewById(R.id.txtLoading).setVisibility(View.GONE);
                        NativeAdView adView2 = adView.findViewById(R.id.nativeAdView);
                        AdmCommon.getInstance().populateUnifiedNativeAdView(ad, adView2, false);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Remove the placeholder when no ad could be loaded
                        if (adsViewHolder.adContainer != null) {
                            adsViewHolder.adContainer.removeAllViews();
                        }
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .build()).build();

                adLoader.loadAd(builder.build());
            }
            }
            else {
                // With ads disabled or no connection, the slot is emptied and the flag is reset,
                // so a later bind with ads enabled loads again.
                if (adsViewHolder.adContainer != null) {
                    adsViewHolder.adContainer.removeAllViews();
                }
                adsViewHolder.adLoaded = false;
            }
        } else {
            // Map the adapter position to the item index by skipping the ad slots
            int position = position1 - (position1 / (int) nativeAdGap + 1);
            // With nativeAdGap 16, positions 1–15 give items 0–14. Position 17 gives 17 − (1 + 1)
            // = 15, so the ad at 16 is skipped.
            final ThemeViewHolder themeHolder = (ThemeViewHolder) holder;

            itemName = items.get(position);

            // A fresh Random is made on each bind, so the placeholder can differ per row and per
            // rebind.
            random = new Random();

            Picasso.get().load((items.get(position)).getPreviewImg()).placeholder(loadingDrawables[random.nextInt(loadingDrawables.length)]).into(themeHolder.previewImage);


            // Creates the theme root folder if it is missing. mkdir creates only the last level,
            // unlike the mkdirs call in downloadTheme.
            if (!new File(Data.file_path).exists()) {
                new File(Data.file_path).mkdir();
            }
            // The check mark shows when the saved key_name_tmp equals this item's name.
            // downloadTheme stores the archive base name taken from the item's key data URL in
            // that key.
            if (PreferenceManager.getStringData(context, "key_name_tmp", "").equals(((KeyThemeModel) items.get(position)).getName())) {
                themeHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                themeHolder.selectedMark.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind. It carries the item index computed above,
            // not the adapter position.
            themeHolder.previewImage.setOnClickListener(new ItemClickListener(this,position,themeHolder));

        }

    }

    /**
     * The work runs inside the permission callback's doNext. noPermission does nothing, so a
     * refusal changes no selection. The notifyDataSetChanged at the end runs once doPermissionTask
     * returns.
     */
    public final void downloadTheme(int position) {

        PermissionManager.doPermissionTask(context, new PermissionManager.callBack() {
            @Override
            public void doNext() {

                // Archives are downloaded into a zip subfolder under Data.file_path, kept apart
                // from the unpacked theme folders.
                String sb = Data.file_path + "zip/";


                String s = allURL.URL_PREFIX + items.get(position).getKeyData();


                // Example: a URL ending in /keys/blue.zip gives the name blue, which names both
                // the archive and the target folder.
                String name = s.substring(s.lastIndexOf("/") + 1).replace(".zip", "");
                keyName = name;

                String path = Data.file_path;

                File file = new File(path);

                if (!file.exists()) {
                    file.mkdirs();
                }

                File myFile = new File(file + "/" + keyName);

                // The previous selection is kept so onError can restore it. The new name is saved
                // and the grid refreshed before any download, so the check mark moves at once.
                String previousName = PreferenceManager.getStringData(context, "key_name_tmp", "");
                PreferenceManager.saveData(context, "key_name_tmp", keyName);
                notifyDataSetChanged();

                // An existing folder counts as already installed, and its images are reused
                // without checking their contents.
                if (!myFile.exists()) {


                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setTitle("Downloading Key");
                    dialog.setMessage("Loading...");
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog is shown only while the activity is not finishing; both callbacks
                    // dismiss it only if it is showing.
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }


                    // The progress listener is empty, so the spinner never shows a percentage.
                    AndroidNetworking.download(s, sb, keyName + ".zip").setTag("downloadTest").setPriority(Priority.IMMEDIATE).build().setDownloadProgressListener(new DownloadProgressListener() {
                        @SuppressLint({"WrongConstant"})
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {
                        }
                    }).startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();

                            // Built from the keyName field as it is when the download completes.
                            File zipFile = new File(sb + keyName + ".zip");


                            try {
                                File destinationFilePath = new File(file + "/" + keyName);
                                // unzip throws on a bad entry, which sends control to the catch
                                // below.
                                unzip(zipFile, destinationFilePath);

                                // Only the unpacked folder is kept; the existence check above
                                // finds it on the next tap and skips the download.
                                zipFile.delete();

                                // These fields must be set before setKey, which reads them.
                                keyUnpressedPath = file + "/" + keyName + "/" + "key_unpresed.png";
                                keyPressedPath = file + "/" + keyName + "/" + "key_presed.png";

                                delUnpressedPath = file + "/" + keyName + "/" + "delkey_unpresed.png";
                                delPressedPath = file + "/" + keyName + "/" + "delkey_presed.png";

                                dotUnpressedPath = file + "/" + keyName + "/" + "dotkey_unpresed.png";
                                dotPressedPath = file + "/" + keyName + "/" + "dotkey_presed.png";

                                spaceUnpressedPath = file + "/" + keyName + "/" + "spacekey_unpresed.png";
                                spacePressedPath = file + "/" + keyName + "/" + "spacekey_presed.png";

                                popupBgPath = file + "/" + keyName + "/" + "popup_bg.png";

                                setKey(file + "/" + keyName);

                                notifyDataSetChanged();

                            } catch (Throwable e) {
                                Log.d("KeyThemeAdpterGrid", "onDownloadComplete: getMessage: " + e.getMessage());

                                // Removing the half-written folder makes the next tap download
                                // again instead of reusing an incomplete theme.
                                FileUtils.deleteQuietly(new File(file + "/" + keyName));


                                zipFile.delete();
                            }


                        }

                        @Override
                        public void onError(ANError error) {
                            // On a download error the dialog is closed and key_name_tmp goes back
                            // to the previous name, unless another theme was picked meanwhile.
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            if (name.equals(PreferenceManager.getStringData(context, "key_name_tmp", ""))) {
                                PreferenceManager.saveData(context, "key_name_tmp", previousName);
                                notifyDataSetChanged();
                            }
                        }
                    });

                } else {

                    // The same paths as after a fresh download, built from the folder already on
                    // disk.
                    keyUnpressedPath = file + "/" + keyName + "/" + "key_unpresed.png";
                    keyPressedPath = file + "/" + keyName + "/" + "key_presed.png";


                    delUnpressedPath = file + "/" + keyName + "/" + "delkey_unpresed.png";
                    delPressedPath = file + "/" + keyName + "/" + "delkey_presed.png";

                    dotUnpressedPath = file + "/" + keyName + "/" + "dotkey_unpresed.png";
                    dotPressedPath = file + "/" + keyName + "/" + "dotkey_presed.png";

                    spaceUnpressedPath = file + "/" + keyName + "/" + "spacekey_unpresed.png";
                    spacePressedPath = file + "/" + keyName + "/" + "spacekey_presed.png";

                    popupBgPath = file + "/" + keyName + "/" + "popup_bg.png";

                    setKey(file + "/" + keyName);

                }

            }

            @Override
            public void noPermission(boolean result) {

            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});


        notifyDataSetChanged();

    }

    /**
     * Extracts every entry of zipFile into dir through an 8 KB buffer, dropping the first path
     * segment. An entry blue/key_presed.png becomes dir/key_presed.png. A name without a slash is
     * kept whole, because indexOf returns −1 and substring then starts at 0.
     */
    public static void unzip(File zipFile, File dir) throws IOException {
        Log.d("KeyThemeAdpterGrid", "unzip: ");
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8192];
            // Canonical paths resolve .. segments and links, so the containment check below
            // compares real locations.
            String dirPath = dir.getCanonicalPath();
            while (true) {
                ZipEntry ze = zis.getNextEntry();
                if (ze == null) {
                    return;
                }
                String zeName = ze.getName();
                // The first path segment of each entry is dropped
                File file = new File(dir, zeName.substring(zeName.indexOf("/") + 1));
                // Reject entries that would land outside the target folder
                String filePath = file.getCanonicalPath();
                // The top entry blue/ maps to dir itself and passes the equals test. A name like
                // blue/../../x resolves outside dir and throws, which aborts the whole extraction.
                if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Entry outside target directory: " + zeName);
                }
                // For a directory entry, the entry itself is the folder to create; for a file
                // entry, its parent is.
                File parent = ze.isDirectory() ? file : file.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + parent.getAbsolutePath());
                }
                if (ze.isDirectory()) {
                    continue;
                }
                // A file of the same name is overwritten. The inner finally closes it even if a
                // read fails.
                FileOutputStream out = new FileOutputStream(file);
                try {
                    while (true) {
                        int count = zis.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            // Closing here also releases the archive when an exception stops extraction part way.
            zis.close();
        }
    }

    /**
     * Stores the nine image paths under their preference keys, marks the key choice as coming from
     * sdcard, then passes the same paths to the hosting activity. The context must be a
     * DiyActivity, or the cast throws ClassCastException. The folder argument is only logged and
     * forwarded.
     */
    public void setKey(String folder) {
        Log.d("KeyThemeAdpterGrid", "setKEy: " + folder);

        // main theme
        String key_presed_path = keyPressedPath;
        String key_unpresed_path = keyUnpressedPath;

        PreferenceManager.saveData(context, "key_presed_bitmap_tmp", key_presed_path);
        PreferenceManager.saveData(context, "key_unpresed_bitmap_tmp", key_unpresed_path);

        // del key
        String del_key_presed_path = delPressedPath;
        String del_key_unpresed_path = delUnpressedPath;

        PreferenceManager.saveData(context, "del_unpresed_bitmap_tmp", del_key_unpresed_path);
        PreferenceManager.saveData(context, "delkey_presed_bitmap_tmp", del_key_presed_path);

        // dot key
        String dot_key_presed_path = dotPressedPath;
        String dot_key_unpresed_path = dotUnpressedPath;

        PreferenceManager.saveData(context, "dot_unpresed_bitmap_tmp", dot_key_unpresed_path);
        PreferenceManager.saveData(context, "dotkey_presed_bitmap_tmp", dot_key_presed_path);

        // space key

        String space_key_presed_path = spacePressedPath;
        String space_key_unpresed_path = spaceUnpressedPath;

        PreferenceManager.saveData(context, "spacekey_unpresed_tmp", space_key_unpresed_path);
        PreferenceManager.saveData(context, "spacekey_presed_tmp", space_key_presed_path);


        // popup bg key
        String popupBg_path = popupBgPath;
        PreferenceManager.saveData(context, "popup_bg_tmp", popupBg_path);

        PreferenceManager.saveData(context, "key_select", true);
        PreferenceManager.saveData(context, "from_key", "sdcard");

        ((DiyActivity) context).key(context, folder, keyUnpressedPath, keyPressedPath, delUnpressedPath, delPressedPath, dotUnpressedPath, dotPressedPath, spaceUnpressedPath, spacePressedPath, popupBgPath);

    }


    @Override
    public int getItemCount() {
        if (items != null && !items.isEmpty()){
            // One ad slot at 0, plus one for every gap positions after it. With 30 items and a gap
            // of 16: 30 + 31 / 16 + 1 = 32 rows, with ads at 0 and 16. With 15 items: 15 + 1 + 1 =
            // 17 rows, so the last row is the ad at 16.
            return items.size() + (items.size() + 1) / (int) nativeAdGap + 1;
        }
        return 0;
    }

    /**
     * Copies the bytes of model into backup, creating or overwriting it. An IOException is logged
     * and any other exception is dropped, so the caller cannot tell whether the copy succeeded.
     */
    public void copyFile(File model, File backup) {
        try (InputStream in = new FileInputStream(model);
             OutputStream out = new FileOutputStream(backup)) {

            // copy method of apache.commons.io.IOUtils package is used for copying contents from source file to destination file
            IOUtils.copy(in, out);
        } catch (IOException e) {
            Log.e("msg", "IOException occurred.", e);
        } catch (Exception ignored){

        }
    }


    /**
     * Row for one theme. previewImage gets the Picasso image and the click listener; selectedMark
     * is the check shown for the saved choice.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView previewImage;
        public final ImageView selectedMark;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.previewImage = itemView.findViewById(R.id.imageView1);
            this.selectedMark = itemView.findViewById(R.id.imageView2);
        }

    }

    /**
     * Row for a native ad slot; onBindViewHolder empties and refills adContainer.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout adContainer;
        /**
         * adLoaded is kept per holder and survives recycling; it is reset when the slot is cleared.
         */
        public boolean adLoaded;

        public AdsViewHolder(View itemView) {
            super(itemView);
            this.adContainer = itemView.findViewById(R.id.frame_ads);
        }

    }




}
