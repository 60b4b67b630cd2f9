/*
 * Swipe-to-refresh handler that restarts the trending list from count 0. It resets LastThemeCount,
 * rebuilds the adapter, flags a tab refresh and requests the first batch.
 */
package app.ui.handlers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltetra.theme_keyboard.Fragment.TrendingThemeFragment;

public class TrendingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TrendingThemeFragment fragment;

    public TrendingRefreshListener(TrendingThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.LastThemeCount = 0;
        fragment.setAdapter();
        fragment.isTabRefresh = true;
        fragment.loadThemesFromServer(fragment.LastThemeCount);
        // TrendingScrollListener requests nothing while isLoading is true.
        fragment.isLoading = true;
        fragment.adapter.notifyDataSetChanged();
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
