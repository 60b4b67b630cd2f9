/*
 * Click handler that reloads the online sticker fragment's current page, but only once its view
 * exists and no background task runs; when offline it shows the network error layout.
 */
package app.ui.handlers;

import android.view.View;

import com.seltetra.theme_keyboard.Fragment.StickerOnlineFragment;
import com.seltetra.theme_keyboard.Utility.Connectivity;

public class StickerOnlineClickListener implements View.OnClickListener {
    public final StickerOnlineFragment fragment;

    public StickerOnlineClickListener(StickerOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isViewCreated && !fragment.isBgTaskRunning) {
            if (Connectivity.isConnected(fragment.getActivity())) {
                // Unlike the retry handler, this one does not hide the error layout before
                // loading.
                fragment.isRefreshing = true;
                fragment.loadStickers(fragment.currentPage);
            } else {
                fragment.showNetwordErrorLayout();
            }
        }
    }
}
