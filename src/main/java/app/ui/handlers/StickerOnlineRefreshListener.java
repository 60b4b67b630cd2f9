/*
 * Swipe-to-refresh handler that reloads the online sticker fragment's current page when its view
 * exists, no background task runs and the device is connected.
 */
package app.ui.handlers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltetra.theme_keyboard.Fragment.StickerOnlineFragment;
import com.seltetra.theme_keyboard.Utility.Connectivity;

public class StickerOnlineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final StickerOnlineFragment fragment;

    public StickerOnlineRefreshListener(StickerOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Set before the checks, so isRefreshing becomes true even when no load starts.
        fragment.isRefreshing = true;
        if (fragment.isViewCreated && !fragment.isBgTaskRunning) {
            if (Connectivity.isConnected(fragment.getActivity())) {
                fragment.hideNetwordErrorLayout();
                fragment.loadStickers(fragment.currentPage);
            } else {
                fragment.showNetwordErrorLayout();
            }
        }
        // The spinner is cleared at once on every path.
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
