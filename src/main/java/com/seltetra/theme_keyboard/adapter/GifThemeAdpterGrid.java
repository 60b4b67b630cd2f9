/*
 * A RecyclerView adapter that mixes native ad cells into a grid of GIF background thumbnails, with
 * every adsInterval-th adapter position, starting at 0, holding an ad. GIF cells map their adapter
 * position back to an index in themes and attach a GifItemClickListener, which may show an
 * interstitial before calling selectGifBackground. That static method stores the choice in
 * preferences and rebinds the grid so the selected mark moves. It then shows the dialog and
 * fetches the preview, big GIF and small GIF into the DIYGIFBackground folder, skipping files
 * already on disk. The grid and the listeners share state through the public fields, such as
 * activity, dialog and themes.
 */
package com.seltetra.theme_keyboard.adapter;

import android.app.Activity;
import android.net.Uri;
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
import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.GifBackgroundThemeModel;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsDataPrefs;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;

import app.sound.NoopGifDownloadListener;
import app.sound.GifDownloadProgressIdleListener;
import app.sound.GifDownloadFinishListener;
import app.sound.NoopGifProgressListener;
import app.sound.NoopGifDownloadCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class GifThemeAdpterGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds GIF items only; ad cells are not stored here, so adapter positions are turned into
     * indexes in this list by subtracting the ad cells before them.
     */
    public ArrayList<GifBackgroundThemeModel> themes = new ArrayList<>();
    public Activity activity;
    public int gifItemType = 1;
    /**
     * Drawables picked at random on each bind, used as both placeholder and error image for a
     * thumbnail.
     */
    public int loadingPlaceholders[] = {R.drawable.theme_loading13, R.drawable.theme_loding1
            , R.drawable.theme_loding2, R.drawable.theme_loding3, R.drawable.theme_loding4};
    public DiyActivity.gifDialogInterface dialog;
    public Random random;
    /**
     * Set by selectGifBackground to the folder that all downloaded GIF files go under.
     */
    public File gifDirectory;
    /**
     * Local path of the big GIF for the latest selection; passed to the activity when that file is
     * already on disk.
     */
    public String gifBigPreviewPath;
    public static final int ADS_ITEM_TYPE = 3;
    /**
     * A remote value of 0 falls back to 10. The value is read from remote config once, when the
     * adapter is built.
     */
    public long adsInterval = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_gif_list_gap_hint_4_7_10_13) == 0 ? 10 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_gif_list_gap_hint_4_7_10_13);
    /**
     * Tap gap between interstitials; a remote value of 0 falls back to 1, so that every tap takes
     * the ad path.
     */
    public long interstitialInterval = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_gap);

    public GifThemeAdpterGrid(Activity activity, ArrayList<GifBackgroundThemeModel> gifList, DiyActivity.gifDialogInterface dialog) {
        this.activity = activity;
        this.themes = gifList;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        if (themes == null || themes.isEmpty()) {
            return 0;
        }
        return themes.size() + ((themes.size() + 1) / (int) adsInterval) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (themes == null || themes.isEmpty()) {
            return 0;
        }
        if (position % (int) adsInterval == 0) {
            return ADS_ITEM_TYPE;
        }
        return gifItemType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.d("GifThemeAdpterGrid", "onBindViewHolder: ===============================");
        // An ad cell loads a native ad at most once per holder: adLoaded stays true after a
        // successful load, so rebinding a recycled ad holder keeps the ad it already shows.
        if (holder.getItemViewType() == ADS_ITEM_TYPE) {
            Log.d("GifThemeAdpterGrid", "onBindViewHolder: Ads");
            final AdsViewHolder adsHolder = (AdsViewHolder) holder;
            boolean showAds = FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.native_enable_create_custom_theme_gif_list);
            if (showAds && AdmCommon.getInstance().isOnline(activity)) {
                if (!adsHolder.adLoaded) {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    // Clears whatever an earlier bind left in the container before adding a fresh
                    // loading layout that the ad is drawn into.
                    adsHolder.adContainer.removeAllViews();
                    final View adView = LayoutInflater.from(activity).inflate(R.layout.admob_leave_dialog_view, null);
                    adsHolder.adContainer.addView(adView);
                    AdLoader.Builder builder2 = new AdLoader.Builder(activity, new AdsDataPrefs(activity).getAdmNativeID());
                    builder2.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                            if (adsHolder.adContainer != null) {
                                // Any ad already held by this holder is destroyed before the new
                                // one replaces it, so the holder keeps one ad at a time.
                                if (adsHolder.nativeAd != null)
                                    adsHolder.nativeAd.destroy();
                                adsHolder.nativeAd = nativeAd;
                                adsHolder.adLoaded = true;
                                // Hides the loading text once there is an ad to show in its place.
                                adView.findViewById(R.id.txtLoading).setVisibility(View.GONE);
                                AdmCommon.getInstance().populateUnifiedNativeAdView(nativeAd,
                                        (NativeAdView) adView.findViewById(R.id.nativeAdView), false);
                            } else {
                                nativeAd.destroy();
                            }
                        }
                    }).withAdListener(
                            new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    // On failure the container is emptied and adLoaded stays
                                    // false, so the next bind of this holder tries again.
                                    if (adsHolder.adContainer != null)
                                        adsHolder.adContainer.removeAllViews();
                                }
                            })
                            .withNativeAdOptions(
                                    new NativeAdOptions.Builder()
                                            .setVideoOptions(
                                                    new VideoOptions.Builder()
                                                            .setStartMuted(true)
                                                            .build())
                                            .build());
                    builder2.build().loadAd(builder.build());
                }
            } else {
                // With ads switched off remotely or no connection, the cell is emptied and any
                // held ad is destroyed and dropped, leaving a blank cell.
                if (adsHolder.adContainer != null)
                    adsHolder.adContainer.removeAllViews();
                if (adsHolder.nativeAd != null) {
                    adsHolder.nativeAd.destroy();
                    adsHolder.nativeAd = null;
                }
            }
        } else {
            // Maps the adapter position to a list index by subtracting the ad cells at or before
            // it: with interval 10, position 11 gives 11 - (1 + 1) = 9 and position 1 gives 0.
            int realPosition = position - ((position / (int) adsInterval) + 1);
            GifViewHolder holder1 = (GifViewHolder) holder;
            GifBackgroundThemeModel gifBackgroundThemeModel = themes.get(realPosition);
            // mkdir creates only the last folder of Data.file_path, and only if its parent already
            // exists.
            if (!new File(Data.file_path).exists()) {
                new File(Data.file_path).mkdir();
            }
            random = new Random();
            // One random index serves as both placeholder and error image, so both show the same
            // drawable.
            int placeholder = random.nextInt(loadingPlaceholders.length);
            Glide.with(activity).load(allURL.URL_PREFIX + gifBackgroundThemeModel.getImgPreview())
                    .placeholder(loadingPlaceholders[placeholder])
                    .error(loadingPlaceholders[placeholder])
                    .into(holder1.gifImage);
            Glide.with(activity).load(allURL.URL_PREFIX + gifBackgroundThemeModel.getGIF_Small_Bg()).into(holder1.gifImage);

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(allURL.URL_PREFIX + gifBackgroundThemeModel.getGIF_Small_Bg()))
                    .setAutoPlayAnimations(true)
                    .build();

            holder1.gifImage.setController(controller);

            DraweeController controllerForPreview = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(allURL.URL_PREFIX + gifBackgroundThemeModel.getImgPreview()))
                    .setAutoPlayAnimations(true)
                    .build();

            // setController replaces the controller already on the view, so the preview
            // controller, set last, is the one the view keeps.
            holder1.gifImage.setController(controllerForPreview);

            // The stored name must equal the item name exactly.
            if (PreferenceManager.getStringData(activity, "gif_name_tmp", "").equals(themes.get(realPosition).getName())) {
                holder1.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder1.selectedMark.setVisibility(View.GONE);
            }
            // The listener keeps the list index rather than the adapter position, because
            // selectGifBackground reads themes by that index.
            holder1.gifImage.setOnClickListener(new GifItemClickListener(this, realPosition));
        }
    }

    public static void selectGifBackground(GifThemeAdpterGrid grid, int realPosition) {
        // Marks a GIF as the chosen background instead of a static image, and stores the item name
        // that onBindViewHolder compares to decide where the selected mark shows.
        PreferenceManager.saveData(grid.activity, "gif_select", true);
        PreferenceManager.saveData(grid.activity, "bg_select", false);
        PreferenceManager.saveData(grid.activity, "gif_name_tmp", grid.themes.get(realPosition).getName());
        PreferenceManager.saveData(grid.activity, "from_bg", "sdcard");
        // Rebinding every cell moves the selected mark to the new item.
        grid.notifyDataSetChanged();
        // mkdirs creates DIYGIFBackground and any missing parents; the single-level mkdir calls
        // below depend on this folder existing.
        grid.gifDirectory = new File(Data.file_path + "DIYGIFBackground");
        grid.gifDirectory.mkdirs();
        // The dialog stays up while the big GIF is fetched; in this method it is dismissed only in
        // the branch where that file is already on disk.
        grid.dialog.show();
        //small preview download
        String smallPreviewTmpUrl = grid.themes.get(realPosition).getImgPreview().replace("/DIYGIFBackground/", "");
        // Splits the relative path into folder and file name. For example,
        // "/DIYGIFBackground/cat/a.png" becomes "cat/a.png", giving the file name "/a.png" with
        // its slash and the folder "cat". The remaining path must still contain a slash, because
        // lastIndexOf returns -1 otherwise and substring(-1) throws.
        String smallPreviewTmpFilename = smallPreviewTmpUrl.substring(smallPreviewTmpUrl.lastIndexOf("/"));
        String smallPreviewTmpPath = smallPreviewTmpUrl.replace(smallPreviewTmpFilename, "");
        new File(Data.file_path + "DIYGIFBackground/" + smallPreviewTmpPath).mkdir();
        // File joins the folder and the slash-led name into cat/a.png under DIYGIFBackground, the
        // same path saved to preferences on the next line.
        File customGifSmallPreview = new File(Data.file_path + "DIYGIFBackground/" + smallPreviewTmpPath, smallPreviewTmpFilename);
        PreferenceManager.saveData(grid.activity, "gif_bg_image", Data.file_path + "DIYGIFBackground/" + smallPreviewTmpPath + smallPreviewTmpFilename);
        // Files already on disk are reused; only missing ones are fetched.
        if (!customGifSmallPreview.exists()) {
            // The download takes a bare file name, so the leading slash is stripped from it here.
            AndroidNetworking.download(allURL.URL_PREFIX + grid.themes.get(realPosition).getImgPreview(),
                    Data.file_path + "DIYGIFBackground/" + smallPreviewTmpPath,
                    smallPreviewTmpFilename.replace("/", ""))
                    .setTag("downloadTest")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setDownloadProgressListener(new GifDownloadProgressIdleListener(grid))
                    .startDownload(new NoopGifDownloadListener(grid));
        }

        //Background download
        String backgroundTmpUrl = grid.themes.get(realPosition).getGIF_Big_Bg().replace("/DIYGIFBackground/", "");
        String backgroundTmpFilename = backgroundTmpUrl.substring(backgroundTmpUrl.lastIndexOf("/"));
        String backgroundTmpPath = backgroundTmpUrl.replace(backgroundTmpFilename, "");
        new File(Data.file_path + "DIYGIFBackground/" + backgroundTmpPath).mkdir();
        // The big GIF path goes through the same split as the preview. Its full local path is kept
        // on the grid and saved under two preference keys before any download starts.
        grid.gifBigPreviewPath = Data.file_path + "DIYGIFBackground/" + backgroundTmpPath + backgroundTmpFilename;
        File customGifBigPreview = new File(Data.file_path + "DIYGIFBackground/" + backgroundTmpPath, backgroundTmpFilename);
        PreferenceManager.saveData(grid.activity, "keyboard_gif_bigPreview", grid.gifBigPreviewPath);
        PreferenceManager.saveData(grid.activity, "bg_bitmap_tmp", grid.gifBigPreviewPath);
        // A missing big GIF is fetched at MEDIUM priority and its finish is left to the download
        // listener. When the file is already cached, it is applied at once through a cast, so the
        // activity must be a DiyActivity or the cast throws ClassCastException.
        if (!customGifBigPreview.exists()) {
            AndroidNetworking.download(allURL.URL_PREFIX + grid.themes.get(realPosition).getGIF_Big_Bg(),
                    Data.file_path + "DIYGIFBackground/" + backgroundTmpPath,
                    backgroundTmpFilename.replace("/", ""))
                    .setTag("downloadTest")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener(new NoopGifProgressListener(grid))
                    .startDownload(new GifDownloadFinishListener(grid));
        } else {
            ((DiyActivity) grid.activity).setGifKeyboardBackgrounds(grid.gifBigPreviewPath);
            grid.dialog.dismiss();
            Data.diyGfSelected = true;
        }

        //Background small preview download
        String smallBackgroundTmpUrl = grid.themes.get(realPosition).getGIF_Small_Bg().replace("/DIYGIFBackground/", "");
        // The small animated background gets the same split, and its path is saved to preferences
        // before the download, so the key names the expected file even while it is still being
        // fetched.
        String smallBackgroundTmpFilename = smallBackgroundTmpUrl.substring(smallBackgroundTmpUrl.lastIndexOf("/"));
        String smallBackgroundTmpPath = smallBackgroundTmpUrl.replace(smallBackgroundTmpFilename, "");
        PreferenceManager.saveData(grid.activity, "keyboard_gif_smallPreview", Data.file_path + "DIYGIFBackground/" + smallBackgroundTmpPath + smallBackgroundTmpFilename);
        File customGifSmallBackground = new File(Data.file_path + "DIYGIFBackground/" + smallBackgroundTmpPath, smallBackgroundTmpFilename);
        if (!customGifSmallBackground.exists()) {
            AndroidNetworking.download(allURL.URL_PREFIX + grid.themes.get(realPosition).getGIF_Small_Bg(),
                    Data.file_path + "DIYGIFBackground/" + smallBackgroundTmpPath,
                    smallBackgroundTmpFilename.replace("/", ""))
                    .setTag("downloadTest")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .setDownloadProgressListener(new NoopGifProgressListener(grid))
                    .startDownload(new NoopGifDownloadCompleteListener(grid));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 gets the ad layout; any other type, including 0 for an empty list, gets the GIF
        // item layout.
        if (viewType == ADS_ITEM_TYPE) {
            return new AdsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_grid_ads, parent, false));
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diygif_background, parent, false);
            return new GifViewHolder(v);
        }
    }

    /**
     * Holds the animated thumbnail view and the selected mark that each bind shows or hides.
     */
    public class GifViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView gifImage;
        public ImageView selectedMark;

        public GifViewHolder(View itemView) {
            super(itemView);
            gifImage = itemView.findViewById(R.id.gif_imageView1);
            ImageView previewMaskImage = itemView.findViewById(R.id.imageViewmask1);
            selectedMark = itemView.findViewById(R.id.imageView2);
            CircleProgressBar progressBar = itemView.findViewById(R.id.progress_download);
        }
    }

    /**
     * Ad state lives on the holder, so adLoaded and nativeAd stay with the holder through
     * recycling rather than with a list position; they start as false and null.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;
        public boolean adLoaded;
        public NativeAd nativeAd;

        public AdsViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.frame_ads);
        }
    }

}
