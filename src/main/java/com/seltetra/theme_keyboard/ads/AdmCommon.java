/*
 * Manages AdMob ads through one shared instance: banner views, one reusable interstitial, and
 * native ads bound into a NativeAdView layout. Ad unit IDs come from AdsDataPrefs on each call,
 * and every load first checks isOnline. The interstitial path keeps state across calls in
 * isLoading, interstitialAd and adsCallBack, so callers request it repeatedly: one call starts a
 * load, a later call shows the ready ad, and dismissal preloads the next. While an interstitial is
 * on screen AppOpenManager.doNotDisplayAds is held true. nativeAdLoad hands a loaded ad to
 * populateUnifiedNativeAdView, which fills whichever asset views the layout contains.
 */
package com.seltetra.theme_keyboard.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.seltetra.R;

import org.jetbrains.annotations.NotNull;

public class AdmCommon {

    /**
     * Created on first use by getInstance; it is public and static, so any code may read or
     * replace it directly.
     */
    public static AdmCommon mInstance = null;
    /**
     * True from the start of an interstitial load until either load callback fires; while true,
     * further requests only report onLoading.
     */
    public boolean isLoading = false;
    /**
     * Callback of the most recent loadOrShowAdmInterstial call. Each call overwrites it, so
     * dismissal is reported to whoever asked last, and the preload started after dismissal sets it
     * to null.
     */
    public AdsCallBack adsCallBack;
    /**
     * Holds a loaded interstitial until it is shown; it is cleared to null after dismissal or a
     * failed show, so each loaded ad is shown at most once.
     */
    public InterstitialAd interstitialAd;
    /**
     * Per-screen click counters, each seeded from its *_initial remote config key with getLong (0
     * when the key has no value). They are read once, when the shared instance is constructed, and
     * this class does not change them afterwards.
     */
    public long interstitial_main_bottom_tab_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_main_bottom_tab_initial);
    public long interstitial_theme_top_tab_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_top_tab_initial);
    public long interstitial_theme_list_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_initial);
    public long interstitial_create_custom_theme_list_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_initial);
    public long interstitial_create_custom_theme_top_tab_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_top_tab_initial);
    public long interstitial_wallpaper_top_tab_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_wallpaper_top_tab_initial);
    public long interstitial_wallpaper_list_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_wallpaper_list_initial);
    public long interstitial_gif_top_tab_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_gif_top_tab_initial);
    public long interstitial_gif_category_list_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_gif_category_list_initial);
    public long interstitial_sticker_list_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_sticker_list_initial);
    public long interstitial_font_list_click_count = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_font_list_initial);

    /**
     * Returns the shared instance, creating it on the first call; that construction also runs the
     * counter initializers, which read FirebaseData.mFirebaseRemoteConfig.
     */
    public static AdmCommon getInstance() {
        if (mInstance == null) mInstance = new AdmCommon();
        return mInstance;
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which gives false;
     * otherwise the result is true when that network is connected or connecting.
     */
    public boolean isOnline(Activity context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Does nothing when offline or when bannerBottom is null. Otherwise a new standard-size AdView
     * starts loading before it is attached, and the container is emptied first, so repeated calls
     * leave one banner rather than a stack.
     */
    public void loadBanner(Activity activity, ViewGroup bannerBottom) {
        if (isOnline(activity)) {
            if (bannerBottom == null) return;
            // A fresh prefs wrapper on each call reads the banner ID last saved through
            // setAdmBannerID.
            AdsDataPrefs adsDataPrefs = new AdsDataPrefs(activity);
            String strBannerAds = adsDataPrefs.getAdmBannerID();
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(strBannerAds);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            bannerBottom.removeAllViews();
            bannerBottom.addView(adView, params);
        }
    }

    /**
     * Cases: a load is running or there is no network, so onLoading fires and it returns; no ad
     * yet, so onLoading fires, a load starts and it returns without showing; ad ready, so a
     * full-screen callback is attached and the ad is shown. A finished load never shows the ad by
     * itself, so the caller must ask again.
     */
    public void loadOrShowAdmInterstial(Activity activity, AdsCallBack adsCallBackNew) {
        Log.d("AdmCommon", "loadOrShowAdmInterstial: ");
        adsCallBack = adsCallBackNew;
        // Being offline also reports onLoading, so a caller cannot tell a pending load from no
        // network.
        if (isLoading || !isOnline(activity)) {
            if (adsCallBack != null) adsCallBack.onLoading();
            return;
        }
        if (interstitialAd == null) {
            if (adsCallBack != null) adsCallBack.onLoading();
            isLoading = true;
            AdsDataPrefs adsDataPrefs = new AdsDataPrefs(activity);
            String strInterstitialAds = adsDataPrefs.getAdmInterstitialID();
            // Both load outcomes clear isLoading; a failure leaves interstitialAd null, so the
            // next call starts a new load.
            InterstitialAd.load(activity, strInterstitialAds, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd mInterstitialAd) {
                            Log.d("AdmCommon", "onAdLoaded: ");
                            isLoading = false;
                            interstitialAd = mInterstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("AdmCommon", "onAdFailedToLoad: " + loadAdError.getMessage());
                            isLoading = false;
                            interstitialAd = null;
                        }
                    });
        } else {
            // A finishing activity returns here with the ad kept and no callback fired.
            if (activity == null || activity.isFinishing()) return;
            // Attached before show, so dismissal or failure reaches whatever adsCallBack holds at
            // that moment.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Order matters: the caller gets onAdsClose first, then the recursive call
                    // replaces adsCallBack with null and, since interstitialAd is now null, starts
                    // a preload that notifies nobody.
                    AppOpenManager.doNotDisplayAds = false;
                    interstitialAd = null;
                    if (adsCallBack != null) adsCallBack.onAdsClose();
                    loadOrShowAdmInterstial(activity, null);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull @NotNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // The ad that could not be shown is dropped, the caller is resumed through
                    // onAdsClose and a fresh ad is preloaded.
                    AppOpenManager.doNotDisplayAds = false;
                    interstitialAd = null;
                    if (adsCallBack != null) adsCallBack.onAdsClose();
                    loadOrShowAdmInterstial(activity, null);
                }
            });
            // Shows only while the app process is at least STARTED. Otherwise the ad stays loaded,
            // the flag is untouched and no callback runs, so a caller waiting for onAdsClose is
            // not resumed by this call.
            androidx.lifecycle.LifecycleOwner lc = ProcessLifecycleOwner.get();
            if (lc.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                // Raised just before show and lowered again by both callbacks above.
                AppOpenManager.doNotDisplayAds = true;
                interstitialAd.show(activity);
            }
        }
    }

    /**
     * Offline, or when loading fails, both tvAd and adViewBottom are hidden. On success tvAd is
     * hidden and the ad is bound into adViewBottom, which populateUnifiedNativeAdView makes
     * visible; isShowAdIcon decides whether the media view is registered.
     */
    public void nativeAdLoad(Activity context, NativeAdView adViewBottom, TextView tvAd, boolean isShowAdIcon) {
        if (isOnline(context)) {
            AdsDataPrefs adsDataPrefs = new AdsDataPrefs(context);
            String strNativeAdsID = adsDataPrefs.getAdmNativeID();
            Log.d("AdmCommon", "AmNativeLoad: strNativeAdsID: " + strNativeAdsID);
            AdLoader.Builder builder = new AdLoader.Builder(context, strNativeAdsID);
            AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                    Log.d("AdmCommon", "onUnifiedNativeAdLoaded: ");
                    // tvAd is hidden on success as well as failure, so it is never visible once a
                    // load attempt ends.
                    tvAd.setVisibility(View.GONE);
                    populateUnifiedNativeAdView(nativeAd, adViewBottom, isShowAdIcon);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the failure by logging, altering the UI, and so on.
                    Log.d("AdmCommon", "onAdFailedToLoad: native: " + loadAdError.getMessage());
                    tvAd.setVisibility(View.GONE);
                    // A later successful load into the same view makes adViewBottom visible again
                    // in populateUnifiedNativeAdView.
                    adViewBottom.setVisibility(View.GONE);
                }
            })
                    .build();

            // Loading is asynchronous; the method returns before either listener runs.
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            tvAd.setVisibility(View.GONE);
            adViewBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Each asset is bound only if the layout has a view with its ID, so layouts may omit any of
     * them. The views are cast to TextView, Button, ImageView or RatingBar, so the layout's views
     * must have those types. A null adView does nothing.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean isShowAdIcon) {
        if (adView != null) {

            // Set the media view.
            if (isShowAdIcon) {
                // With isShowAdIcon false the media view is never registered, and its visibility
                // stays as the layout set it.
                if (adView.findViewById(R.id.ad_media) != null) {
                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    adView.setMediaView(mediaView);
                    mediaView.setVisibility(View.VISIBLE);
                }
            }
            // The headline text is set without checking whether the ad has a headline.
            if (adView.findViewById(R.id.ad_headline) != null) {
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                View headlineView = adView.getHeadlineView();
                if (headlineView != null)
                    ((TextView) headlineView).setText(nativeAd.getHeadline());
            }

            if (adView.findViewById(R.id.ad_body) != null) {
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                View bodyView = adView.getBodyView();
                // A null body makes its view INVISIBLE, so the row keeps its height; the same rule
                // applies below to call to action, price, stars, store and advertiser.
                if (nativeAd.getBody() == null) {
                    if (bodyView != null) bodyView.setVisibility(View.INVISIBLE);
                } else {
                    if (bodyView != null) {
                        bodyView.setVisibility(View.VISIBLE);
                        ((TextView) bodyView).setText(nativeAd.getBody());
                    }
                }
            }

            if (adView.findViewById(R.id.ad_call_to_action) != null) {
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                View callToActionView = adView.getCallToActionView();
                if (nativeAd.getCallToAction() == null) {
                    if (callToActionView != null) callToActionView.setVisibility(View.INVISIBLE);
                } else {
                    if (callToActionView != null) {
                        callToActionView.setVisibility(View.VISIBLE);
                        ((Button) callToActionView).setText(nativeAd.getCallToAction());
                    }
                }
            }

            if (adView.findViewById(R.id.ad_app_icon) != null) {
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                View iconView = adView.getIconView();
                if (nativeAd.getIcon() == null) {
                    // The icon alone uses GONE, collapsing its space when the ad has no icon.
                    if (iconView != null) iconView.setVisibility(View.GONE);
                } else {
                    if (iconView != null) {
                        iconView.setVisibility(View.VISIBLE);
                        ((ImageView) iconView).setImageDrawable(
                                nativeAd.getIcon().getDrawable());
                    }
                }
            }

            if (adView.findViewById(R.id.ad_price) != null) {
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                View priceView = adView.getPriceView();
                if (nativeAd.getPrice() == null) {
                    if (priceView != null) priceView.setVisibility(View.INVISIBLE);
                } else {
                    if (priceView != null) {
                        priceView.setVisibility(View.VISIBLE);
                        ((TextView) priceView).setText(nativeAd.getPrice());
                    }
                }
            }
            if (adView.findViewById(R.id.ad_stars) != null) {
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                View starRatingView = adView.getStarRatingView();
                if (nativeAd.getStarRating() == null) {
                    if (starRatingView != null) starRatingView.setVisibility(View.INVISIBLE);
                } else {
                    if (starRatingView != null) {
                        // The rating goes double to String to float, e.g. 4.5 becomes "4.5" and
                        // then 4.5f.
                        starRatingView.setVisibility(View.VISIBLE);
                        ((RatingBar) starRatingView)
                                .setRating(Float.parseFloat(String.valueOf(nativeAd.getStarRating().doubleValue())));
                    }
                }
            }

            if (adView.findViewById(R.id.ad_store) != null) {
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                View storeView = adView.getStoreView();
                if (nativeAd.getStore() == null) {
                    if (storeView != null) storeView.setVisibility(View.INVISIBLE);
                } else {
                    if (storeView != null) {
                        storeView.setVisibility(View.VISIBLE);
                        ((TextView) storeView).setText(nativeAd.getStore());
                    }
                }
            }

            if (adView.findViewById(R.id.ad_advertiser) != null) {
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                View advertiserView = adView.getAdvertiserView();
                if (nativeAd.getAdvertiser() == null) {
                    if (advertiserView != null) advertiserView.setVisibility(View.INVISIBLE);
                } else {
                    if (advertiserView != null) {
                        advertiserView.setVisibility(View.VISIBLE);
                        ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
                    }
                }
            }
            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            if (adView.getHeadlineView() != null) {
                // Registration happens only when a headline view was found above.
                adView.setNativeAd(nativeAd);
            }

            // Shown in every non-null case, undoing a GONE set by an earlier failed load.
            adView.setVisibility(View.VISIBLE);
        }
    }
}
