/*
 * Scroll listener for paging the trending grid. After each scroll it posts a check that requests
 * themes from LastThemeCount once the last item is fully visible and the fragment is neither
 * loading nor ended.
 */
package app.ui.handlers;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.theme_keyboard.Fragment.TrendingThemeFragment;

public class TrendingScrollListener extends RecyclerView.OnScrollListener {
    public final TrendingThemeFragment fragment;

    public TrendingScrollListener(TrendingThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
        super.onScrolled(recyclerView2, dx, dy);
        recyclerView2.post(new Runnable() {
            public void run() {
                int totalItemCount = fragment.gridLayoutManager.getItemCount();
                int lastVisibleItem = fragment.gridLayoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisibleItem = fragment.gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                Log.w("msg", "My Photo totalItemCount==" + " " + totalItemCount + "lastVisibleItem==" + " " + lastVisibleItem);
                // Example: with 20 items, 20 - 1 <= 19 holds once item 19 is fully visible.
                // firstVisibleItem >= 0 excludes the -1 returned when no item is fully visible.
                if (totalItemCount - 1 <= lastVisibleItem && firstVisibleItem >= 0 && !fragment.isLoading && !fragment.isEnded) {
                    fragment.loadThemesFromServer(fragment.LastThemeCount);
                }
            }
        });
    }
}
