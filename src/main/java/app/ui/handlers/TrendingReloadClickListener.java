/*
 * Reload button handler that shows the trending fragment's progress bar and requests themes again
 * from the current LastThemeCount rather than from 0.
 */
package app.ui.handlers;

import android.view.View;

import com.seltetra.theme_keyboard.Fragment.TrendingThemeFragment;

public class TrendingReloadClickListener implements View.OnClickListener {
    public final TrendingThemeFragment fragment;

    public TrendingReloadClickListener(TrendingThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.loadThemesFromServer(fragment.LastThemeCount);
    }
}
