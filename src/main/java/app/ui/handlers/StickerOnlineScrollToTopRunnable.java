/*
 * Runnable that calls fullScroll(33) on the online sticker fragment's nestedScrollView, reading
 * the view when run executes rather than at construction.
 */
package app.ui.handlers;

import com.seltetra.theme_keyboard.Fragment.StickerOnlineFragment;

public class StickerOnlineScrollToTopRunnable implements Runnable {
    public final StickerOnlineFragment fragment;

    public StickerOnlineScrollToTopRunnable(StickerOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.nestedScrollView.fullScroll(33);
    }
}
