/*
 * Retry handler for the online sticker fragment. Once the view exists and no background task runs,
 * it hides the error layout and reloads the current page when connected, or shows the error layout
 * again when offline.
 */
package app.ui.handlers;

import android.view.View;

import com.seltetra.theme_keyboard.Fragment.StickerOnlineFragment;
import com.seltetra.theme_keyboard.Utility.Connectivity;

public class StickerOnlineRetryClickListener implements View.OnClickListener {
    public final StickerOnlineFragment fragment;

    public StickerOnlineRetryClickListener(StickerOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isViewCreated && !fragment.isBgTaskRunning) {
            if (Connectivity.isConnected(fragment.getActivity())) {
                fragment.isRefreshing = true;
                fragment.hideNetwordErrorLayout();
                fragment.loadStickers(fragment.currentPage);
            } else {
                fragment.showNetwordErrorLayout();
            }
        }
    }
}
