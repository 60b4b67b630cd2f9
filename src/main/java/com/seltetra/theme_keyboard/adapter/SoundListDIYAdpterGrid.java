/*
 * Fills a sound grid in which native ads take every nativeAdGap-th slot, starting at slot 0, while
 * the other slots show sound thumbnails. getItemCount and getItemViewType share that layout, and
 * onBindViewHolder turns a sound slot back into a sound index by subtracting the ad slots before
 * it. A tap goes through SoundClickListener, which may first show an interstitial based on a click
 * counter shared through AdmCommon, and then calls checkPermissionThenSelect.
 */
package com.seltetra.theme_keyboard.adapter;

import android.Manifest;
import android.app.Activity;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.ads.AdsDataPrefs;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

import app.nav.util.CommonHelpers;
import app.sound.DiySoundSelector;

public class SoundListDIYAdpterGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for ad slots; sound slots use itemType, so the two values must differ.
     */
    public static final int ADS_ITEM_TYPE = 3;
    public Activity activity;
    public int[] soundIds;
    public Integer itemName = null;
    public int itemType = 1;
    /**
     * An ad appears whenever position % nativeAdGap is 0. The value is read once from Remote
     * Config when the adapter is built; a remote 0 falls back to 16, which puts ads at 0, 16, 32
     * and so on.
     */
    public long nativeAdGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_sound_list_gap_hint_6_11_16_21) == 0 ? 16 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_sound_list_gap_hint_6_11_16_21);
    public SoundPool soundPool;
    public int clickAdGap;
    /**
     * An interstitial is tried when the shared click count is a multiple of this. A remote 0 falls
     * back to 1, which makes every tap eligible and keeps the modulo from dividing by zero.
     */
    public long interstitialGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_gap);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ADS_ITEM_TYPE) {
            View view = CommonHelpers.inflateLayout(parent, R.layout.admob_grid_ads, parent, false);
            return new AdsViewHolder(view);
        } else {
            View view = CommonHelpers.inflateLayout(parent, R.layout.item_diy_sound, parent, false);
            return new SoundViewHolder(view);
        }

    }

    public SoundListDIYAdpterGrid(Activity activity, int[] soundIds) {
        this.activity = activity;
        this.soundIds = soundIds;
        // Up to 15 simultaneous streams on stream type 3, AudioManager.STREAM_MUSIC; the pool is
        // public, so code handed this adapter, such as DiySoundSelector, can reach it.
        this.soundPool = new SoundPool(15, 3, 0);
    }

    @Override
    public int getItemCount() {
        if (soundIds == null) {
            return 0;
        } else {
            // one ad slot is placed every nativeAdGap positions, starting at position 0
            int size = soundIds.length + ((soundIds.length + (int) nativeAdGap - 2) / ((int) nativeAdGap - 1));
            // Example: 30 sounds with a gap of 16 gives 30 + 44/15 = 32 rows, with ads at
            // positions 0 and 16.
            return size;
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (soundIds == null) {
            return 0;
        } else {
            // Slot 0 is always an ad; with gap 16, position 16 is an ad and position 17 a sound.
            if (position % (int) nativeAdGap == 0) {
                return ADS_ITEM_TYPE;
            } else {
                return itemType;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == ADS_ITEM_TYPE) {
            final AdsViewHolder adsHolder = (AdsViewHolder) holder;
            if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.native_enable_create_custom_theme_sound_list) && AdmCommon.getInstance().isOnline(activity) ) {
                // adLoaded keeps a rebind from requesting another ad; it turns true only when an
                // ad arrives, so a failed load is retried on the next bind.
                if (!adsHolder.adLoaded) {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    adsHolder.adContainer.removeAllViews();
                    final View adLayout = LayoutInflater.from(activity).inflate(R.layout.admob_leave_dialog_view, null);
                    adsHolder.adContainer.addView(adLayout);
                    AdLoader adLoader = new AdLoader.Builder(activity, new AdsDataPrefs(activity).getAdmNativeID()).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                            if (adsHolder.adContainer != null) {
                                adsHolder.adLoaded = true;
                                // The loading text stays until an ad is ready; the ad then fills
                                // the NativeAdView inside the same inflated layout.
                                adLayout.findViewById(R.id.txtLoading).setVisibility(View.GONE);
                                NativeAdView adView;
                                adView = adLayout.findViewById(R.id.nativeAdView);
                                AdmCommon.getInstance().populateUnifiedNativeAdView(nativeAd, adView, false);
                            }
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            if (adsHolder.adContainer != null) {
                                adsHolder.adContainer.removeAllViews();
                            }
                        }
                    })
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .setVideoOptions(new VideoOptions.Builder()
                                            .setStartMuted(true)
                                            .build())
                                    .build())
                            .build();
                    adLoader.loadAd(builder.build());
                }
            } else {
                // Resetting adLoaded makes the next bind request a fresh ad once ads are enabled
                // again or the device is back online.
                if (adsHolder.adContainer != null) {
                    adsHolder.adContainer.removeAllViews();
                    adsHolder.adLoaded = false;
                }

            }
        } else {
            SoundViewHolder soundViewHolder = (SoundViewHolder) holder;
            // position within the sound list, skipping the ad slots before it
            int pos = position - ((position / (int) nativeAdGap) + 1);
            // The + 1 accounts for the ad at slot 0: with gap 16, position 1 gives sound 0 and
            // position 17 gives 17 - (1 + 1) = 15. The selected sound is the sound_pos preference,
            // default 0; both branches set the indicator because holders are recycled.
            if (pos == PreferenceManager.getIntData(activity, "sound_pos", 0)) {
                soundViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                soundViewHolder.selectedIndicator.setVisibility(View.GONE);
            }
            // The thumbnail and the click listener both use the sound index, not the adapter
            // position.
            soundViewHolder.soundImage.setImageResource(Utils.soundImageList[pos]);
            soundViewHolder.soundImage.setOnClickListener(new SoundClickListener(pos));
        }
    }


    public class SoundViewHolder extends RecyclerView.ViewHolder {
        public ImageView soundImage, selectedIndicator;

        public SoundViewHolder(View itemView) {
            super(itemView);
            soundImage = itemView.findViewById(R.id.imageView1);
            selectedIndicator = itemView.findViewById(R.id.imageView2);
        }
    }

    public class AdsViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;
        /**
         * Stays true while the ad view is kept, so a recycled ad holder keeps its first ad.
         */
        public boolean adLoaded;

        public AdsViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.frame_ads);
        }
    }


    public class SoundClickListener implements View.OnClickListener {
        private final int position;
        private final SoundListDIYAdpterGrid adapter;

        public SoundClickListener(int pos) {
            this.position = pos;
            this.adapter = SoundListDIYAdpterGrid.this;
        }

        @Override
        public void onClick(View view) {
            if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_create_custom_theme_list)) {
                // The counter sits in the AdmCommon singleton and is shared across adapter
                // instances. With interstitialGap 3, taps seen at counts 0, 3 and 6 try an
                // interstitial; other taps select at once.
                if (AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count % interstitialGap == 0) {
                    AdmCommon.getInstance().loadOrShowAdmInterstial(activity, new SoundAdCallback(this));
                } else {
                    checkPermissionThenSelect(adapter, position);
                }

            } else {
                checkPermissionThenSelect(adapter, position);
            }
            // Counted after the check on every tap, even when the remote switch is off.
            AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count++;

        }

        /**
         * Both callbacks lead to the same selection, so the sound is chosen after either outcome
         * that loadOrShowAdmInterstial reports.
         */
        public class SoundAdCallback implements AdsCallBack {
            private final SoundClickListener clickListener;

            public SoundAdCallback(SoundClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onAdsClose() {
                checkPermissionThenSelect(clickListener.adapter, clickListener.position);
            }

            @Override
            public void onLoading() {
                checkPermissionThenSelect(clickListener.adapter, clickListener.position);
            }
        }
    }

    /**
     * Shared by the direct tap path and SoundAdCallback: it passes the activity, a
     * DiySoundSelector for this adapter and sound index, and WRITE_EXTERNAL_STORAGE to
     * PermissionManager.doPermissionTask.
     */
    public static void checkPermissionThenSelect(final SoundListDIYAdpterGrid adapter, final int position) {
        PermissionManager.doPermissionTask(adapter.activity,
                new DiySoundSelector(adapter, position),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
}
