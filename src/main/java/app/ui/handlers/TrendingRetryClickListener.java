package app.ui.handlers;

import android.view.View;

import com.seltetra.theme_keyboard.Fragment.TrendingThemeFragment;

public class TrendingRetryClickListener implements View.OnClickListener {
    public final TrendingThemeFragment fragment;

    public TrendingRetryClickListener(TrendingThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The retry resends the request at the current LastThemeCount instead
        // of restarting at 0.
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.loadThemesFromServer(fragment.LastThemeCount);
    }
}
