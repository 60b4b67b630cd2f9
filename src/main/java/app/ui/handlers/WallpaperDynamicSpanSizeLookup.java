/*
 * Span lookup that returns 1 for every position, so each item in the dynamic wallpaper grid takes
 * exactly one span.
 */
package app.ui.handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import com.seltetra.theme_keyboard.Fragment.WallpaperDynamicFragment;

public class WallpaperDynamicSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public WallpaperDynamicSpanSizeLookup(WallpaperDynamicFragment fragment) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
