// Stand-in for ColorDialog (cn.refactor.lib.colordialog): screen-unit helpers used by the app's dialogs.
package cn.refactor.lib.colordialog.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversion.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** dp to whole pixels for the context's screen density, rounded to nearest. */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /** Width (x) and height (y) of the screen in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
