// Stand-in for AdMob native ads (com.google.android.gms.ads.nativead): no ad is ever served here.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * A loaded native ad and its assets. No load succeeds in this build, so no instance is ever made;
 * the type is here for the code that would fill a {@link NativeAdView} from one.
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract String getAdvertiser();

    public abstract Double getStarRating();

    public abstract Image getIcon();

    public abstract void destroy();

    /** An image asset of an ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /** Told when a native ad has loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
