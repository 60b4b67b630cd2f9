// Stand-in for uCrop (com.yalantis.ucrop): a crop screen that writes the source image, scaled to the maximum size, to the destination.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts the crop screen ({@link UCropActivity}) for a source image and a destination. The screen
 * answers the starting activity's onActivityResult with request code {@link #REQUEST_CROP}:
 * RESULT_OK and the destination Uri (read it with {@link #getOutput}) once the image is written,
 * RESULT_CANCELED if it could not be.
 */
public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";
    static final String EXTRA_MAX_WIDTH = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_HEIGHT = "com.yalantis.ucrop.MaxSizeY";

    public final Bundle extras = new Bundle();

    public UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.optionBundle);
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The destination Uri from the crop screen's result, or null if there is none. */
    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Output settings of the crop screen. */
    public static class Options {
        public final Bundle optionBundle = new Bundle();

        /** JPEG quality 0..100 of the written image (PNG destinations ignore it). */
        public void setCompressionQuality(int quality) {
            optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        /** The written image fits within width x height pixels; a size of 0 or less leaves that side free. */
        public void withMaxResultSize(int width, int height) {
            optionBundle.putInt(EXTRA_MAX_WIDTH, width);
            optionBundle.putInt(EXTRA_MAX_HEIGHT, height);
        }
    }
}
