// Stand-in for AdMob app-open ads (com.google.android.gms.ads.appopen): no ad is ever served here.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * An ad shown while the app opens. There is no ad service here: {@link #load} always answers
 * onAdFailedToLoad on the main thread, so no instance is ever handed out.
 */
public abstract class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            final AppOpenAdLoadCallback callback) {
        final LoadAdError error = LoadAdError.noFill(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    /** Result of {@link #load}. Callers call these through super before their own handling. */
    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd appOpenAd) {
            Log.d("AppOpenAd", "app-open ad loaded");
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.d("AppOpenAd", "app-open ad failed to load: " + loadAdError.getMessage());
        }
    }
}
