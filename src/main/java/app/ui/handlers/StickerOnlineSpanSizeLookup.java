/*
 * Span lookup that returns 1 for every position, so each item in the online sticker grid takes
 * exactly one span.
 */
package app.ui.handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import com.seltetra.theme_keyboard.Fragment.StickerOnlineFragment;

public class StickerOnlineSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public StickerOnlineSpanSizeLookup(StickerOnlineFragment fragment) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
