// Stand-in for AdMob (com.google.android.gms.ads): no ad is ever served here.
package com.google.android.gms.ads;

/**
 * How video in an ad plays.
 */
public class VideoOptions {

    public final boolean startMuted;

    public VideoOptions(Builder builder) {
        this.startMuted = builder.startMuted;
    }

    public static class Builder {
        public boolean startMuted;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
