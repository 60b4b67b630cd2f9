// Stand-in for AdMob (com.google.android.gms.ads): no ad is ever served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Loads native ads. There is no ad to load, so every load answers the ad listener's
 * onAdFailedToLoad on the main thread, and the native-ad listener is never called.
 */
public class AdLoader {

    public final String adUnitId;
    public final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    public final AdListener adListener;
    public final NativeAdOptions nativeAdOptions;

    public AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
        this.adListener = builder.adListener;
        this.nativeAdOptions = builder.nativeAdOptions;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener == null) return;
        // This stub fails every load with no fill and ignores the request and options, unlike
        // AdMob, which requests an ad over the network and hands a loaded one to the forNativeAd
        // listener.
        final LoadAdError error = LoadAdError.noFill(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    public static class Builder {
        public final Context context;
        public final String adUnitId;
        public NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        public AdListener adListener;
        public NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
