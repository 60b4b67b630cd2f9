/*
 * Stand-in for the GIF search client code: screen unit helpers.
 */
package com.tenor.android.demo.demo.core.util;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class AbstractUIUtils {

    /** dp in pixels at the screen's density, rounded: 12 dp at density 2 gives 24. */
    public static int dpToPx(@NonNull Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
