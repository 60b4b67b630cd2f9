/*
 * Backs a RecyclerView of downloadable and on-device fonts with native ad rows mixed in at a fixed
 * stride. Remote config supplies the ad stride and the interstitial stride at construction, and
 * getItemCount, getItemViewType and onBindViewHolder all rely on the same adsGap arithmetic to map
 * each font row back to an index in fonts. Tapping a font's name applies it at once through saved
 * preferences and the hosting activity, while tapping a preview image goes through
 * FontItemClickListener, which may show an interstitial before checkPermissionAndDownload runs.
 */
package com.seltetra.theme_keyboard.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Fragment.FontThemeFragment;
import com.seltetra.theme_keyboard.Model.FontFreeModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsDataPrefs;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

import app.nav.util.CommonHelpers;
import app.sound.FontDownloadCallback;

import java.util.ArrayList;
import java.util.Random;

public class FontThemeAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for ad rows; font rows use normalItemType, and 0 is returned only when the list is
     * empty.
     */
    public static final int ADS_ITEM_TYPE = 3;
    /**
     * Placeholder drawables; one is picked at random on each bind while the preview image loads.
     */
    public int[] loadingDrawables;
    public int normalItemType = 1; // Type for normal items (e.g., fonts)
    /**
     * Stride of ad rows: every position divisible by it is an ad, and it is cast to int wherever
     * positions are computed; a zero would divide by zero, hence the constructor's fallback.
     */
    public long adsGap; // Determines where ads are placed
    /**
     * Shared scratch typeface, reassigned on every bind and every name tap; only its value right
     * after assignment is meaningful.
     */
    public Typeface fontTypeface;
    public Random random;
    public Integer itemName = null;
    /**
     * Tap stride for interstitials, read by FontItemClickListener against the click counter kept
     * in AdmCommon.
     */
    public long interstitialGap;
    public ArrayList<FontFreeModel> fonts;
    public Activity activity;

    public FontThemeAdpter(Activity context, FontThemeFragment fgt, ArrayList<FontFreeModel> fList) {
        this.loadingDrawables = new int[]{
                R.drawable.font_loading_lightyellow,
                R.drawable.font_loading_lightblue,
                R.drawable.font_loading_violet,
                R.drawable.font_loading_pink,
                R.drawable.font_loading_darkorange,
                R.drawable.font_loading_green
        };
        // A config value of 0, including an unset key, falls back to 19; any other value is used
        // as given.
        adsGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_font_list_gap_hint_7_13_19_25) == 0 ? 19 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_font_list_gap_hint_7_13_19_25);
        // Same fallback for the interstitial stride, where 1 means an interstitial on every tap.
        interstitialGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_gap);

        this.activity = context;
        this.fonts = fList;
    }

    @Override
    public int getItemCount() {
        if (fonts == null || fonts.isEmpty()) {
            return 0;
        }
        int count = 0;
        count += fonts.size(); // Add fonts count
        // Add ads count based on the gap
        int adsCount = (fonts.size() + 1) / (int) adsGap; // Number of ads based on adsGap
        // With 20 fonts and a gap of 19 this returns 20 + 21/19 + 1 = 22 rows, positions 0 to 21,
        // ads at 0 and 19; the extra 1 is the ad at position 0.
        return count + adsCount + 1; // Total count
    }

    @Override
    public int getItemViewType(int position) {
        if (fonts == null || fonts.isEmpty()) {
            return 0;
        }

        // Position 0 is always an ad; with a gap of 19 the ads sit at 0, 19, 38 and so on, and
        // every other position is a font.
        if (position % (int) adsGap == 0) {
            return ADS_ITEM_TYPE; // Return type for ads
        }
        return normalItemType; // Return type for normal items
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder.getItemViewType() == ADS_ITEM_TYPE) {
            Log.d("FontThemeAdpter", "onBindViewHolder: Ads");
            final AdsViewHolder adsHolder = (AdsViewHolder) holder;
            // Native ads load only when remote config enables them for this list and the device is
            // online; otherwise the branch below empties the slot.
            if (
                    FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.native_enable_create_custom_theme_font_list) &&
                            AdmCommon.getInstance().isOnline(activity)
            ) {
                // A holder that already shows an ad keeps it across rebinds, so scrolling does not
                // fire a new request; after a failed load the flag stays false and the next bind
                // retries.
                if (!adsHolder.adLoaded) {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    adsHolder.adContainer.removeAllViews(); // Clear existing views

                    // Inflate the layout for the ad
                    final View loadingView = LayoutInflater.from(activity).inflate(R.layout.admob_leave_dialog_view, null);
                    // This layout holds both the loading text and the NativeAdView that the loaded
                    // ad fills, so it stays in the container once the ad arrives.
                    adsHolder.adContainer.addView(loadingView);
                    String NativeID = new AdsDataPrefs(activity).getAdmNativeID();
                    // Load the ad
                    AdLoader adLoader = new AdLoader.Builder(activity, NativeID)
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                    if (adsHolder.adContainer != null) {
                                        adsHolder.adLoaded = true; // Mark ad as loaded
                                        loadingView.findViewById(R.id.txtLoading).setVisibility(View.GONE);
                                        NativeAdView adView = loadingView.findViewById(R.id.nativeAdView);

                                        // Populate the ad view with the ad
                                        AdmCommon.getInstance().populateUnifiedNativeAdView(nativeAd, adView, false);
                                    }
                                }
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    if (adsHolder.adContainer != null) {
                                        adsHolder.adContainer.removeAllViews(); // Clear views if ad fails
                                    }
                                }
                            })
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .setVideoOptions(new VideoOptions.Builder()
                                            .setStartMuted(true)
                                            .build())
                                    .build())
                            .build();

                    adLoader.loadAd(builder.build()); // Start loading the ad
                }
            } else {
                // Ads are disabled or the device is offline
                if (adsHolder.adContainer != null) {
                    adsHolder.adContainer.removeAllViews(); // Clear ad container
                    // Clearing the flag makes the next bind with ads enabled and online request a
                    // fresh ad.
                    adsHolder.adLoaded = false;
                }
            }
        } else {
            // Handle font items

            final int pos = position - ((position / (int) adsGap) + 1);

            // pos, computed just above, subtracts the ad rows at or before this position: with a
            // gap of 19, position 1 maps to font 0, position 18 to 17, and position 20, after the
            // ad at 19, to 18.
            FontViewHolder viewHolder = (FontViewHolder) holder;
            viewHolder.lineLayout.setVisibility(View.VISIBLE);

            // System fonts show their own name as text, in a typeface read from the file path held
            // in getName().
            if (fonts.get(pos).getFromfont().equals("system")) {
                viewHolder.fontNameText.setVisibility(View.VISIBLE);
                viewHolder.previewImage.setVisibility(View.GONE);
                viewHolder.imageLayout.setVisibility(View.GONE);
                fontTypeface = Typeface.createFromFile(fonts.get(pos).getName());
                viewHolder.fontNameText.setTypeface(fontTypeface);
            } else {
                random = new Random();
                int i1 = random.nextInt(loadingDrawables.length);

                // The check mark shows when this font's name equals the path saved under
                // font_path_tmp.
                if (fonts.get(pos).getName().equals(PreferenceManager.getStringData(activity, "font_path_tmp", ""))) {
                    viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedIndicator.setVisibility(View.GONE);
                }

                // The first font row shows its name in the default typeface instead of a preview
                // image.
                if (pos == 0) {
                    fontTypeface = Typeface.DEFAULT;
                    viewHolder.fontNameText.setTypeface(fontTypeface);
                    viewHolder.fontNameText.setVisibility(View.VISIBLE);
                    viewHolder.previewImage.setVisibility(View.GONE);
                    viewHolder.imageLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.previewImage.setVisibility(View.VISIBLE);
                    viewHolder.imageLayout.setVisibility(View.VISIBLE);
                    viewHolder.fontNameText.setVisibility(View.GONE);
                }

                if (activity != null) {
                    Glide.with(activity).load(fonts.get(pos).getPreviewImg()).placeholder(loadingDrawables[i1]).into(viewHolder.previewImage);
                }

                // Only non-system rows get this image tap; a new listener is made on each bind so
                // it carries the current pos into the interstitial gate and download.
                viewHolder.imageLayout.setOnClickListener(new FontItemClickListener(this, viewHolder, pos));;


            }

            // Set font text click listener
            viewHolder.fontNameText.setOnClickListener(new View.OnClickListener() {
                // Tapping the name applies the font with no download: it records the choice in
                // preferences, builds the typeface, passes it to the activity and refreshes the
                // list.
                public void onClick(View view) {
                    Log.w("msg", "font getname==" + fonts.get(pos).getName());
                    Utils.isFontStyle = true;

                    PreferenceManager.saveData(activity, "font_select", false);

                    PreferenceManager.saveData(activity, "offline_font", true);
                    PreferenceManager.saveData(activity, "selected_pos", pos);

                    PreferenceManager.saveData(activity, "font_name_tmp", fonts.get(pos).getName());
                    PreferenceManager.saveData(activity, "font_pos_tmp", pos);
                    // Emptying font_path_tmp unties the check mark, which compares row names to
                    // it, from any previously chosen path.
                    PreferenceManager.saveData(activity, "font_path_tmp", "");

                    // Row 0 keeps the default typeface and leaves from_font untouched; other rows
                    // store from_font as system and load the typeface from the file at getName().
                    if (pos == 0) {
                        fontTypeface = Typeface.DEFAULT;

                        PreferenceManager.saveData(activity, "font_style", "system");
                    } else {

                        PreferenceManager.saveData(activity, "from_font", "system");

                        PreferenceManager.saveData(activity, "font_style", "system");
                        fontTypeface = Typeface.createFromFile(fonts.get(pos).getName());
                    }

                    ((DiyActivity) activity).setOfflinFont(fontTypeface);

                    // The activity is cast to DiyActivity just above, so this adapter must be
                    // hosted by one; the full refresh rebinds every row against the new
                    // preferences.
                    FontThemeAdpter.this.notifyDataSetChanged();
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @SuppressLint("RecyclerView") int viewType) {
        // Any other type gets a font holder; type 0 never reaches here, since an empty list has no
        // rows.
        if (viewType == ADS_ITEM_TYPE) {
            // Inflate the ads view holder layout
            View adLayout = CommonHelpers.inflateLayout(parent, R.layout.admob_grid_ads, parent, false);
            return new AdsViewHolder(adLayout);
        } else {
            // Inflate the font item view holder layout
            android.view.View view = CommonHelpers.inflateLayout(parent, R.layout.item_diy_font, parent, false);
            return new FontViewHolder(view);
        }
    }

    public class AdsViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;
        /**
         * Set once a native ad has been placed in this holder and reset only when the container is
         * cleared, so the holder keeps its ad.
         */
        public boolean adLoaded;

        public AdsViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.frame_ads);
        }
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage, selectedIndicator;
        public RelativeLayout imageLayout, lineLayout;
        public TextView fontNameText;
        public CircleProgressBar downloadProgress;

        public FontViewHolder(View view) {
            super(view);
            previewImage = view.findViewById(R.id.imageView1);
            imageLayout = view.findViewById(R.id.relImage);
            lineLayout = view.findViewById(R.id.line);
            selectedIndicator = view.findViewById(R.id.imageView2);
            fontNameText = view.findViewById(R.id.text);

            downloadProgress = view.findViewById(R.id.progress_download);
        }
    }







    /**
     * Static so the ad callback can call it after the interstitial; it hands PermissionManager a
     * FontDownloadCallback built from the adapter, position and holder, along with the
     * external-storage write permission to request.
     */
    public static void checkPermissionAndDownload(FontThemeAdpter fontThemeAdpter, FontViewHolder holder, int position) {
        PermissionManager.doPermissionTask(
                fontThemeAdpter.activity,
                new FontDownloadCallback(fontThemeAdpter, position, holder),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
        );
    }


}
