/*
 * Resets the browser screen on a tap. It first goes back through webView history; once none is
 * left, it returns to the search layout and hides the page.
 */
package activity.listener;

import android.view.View;

import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;

public class BrowserResetClickListener implements View.OnClickListener {

    public final BrowserSearchActivity activity;

    @Override
    public void onClick(View arg0) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
            return;
        }
        activity.searchLayout.setVisibility(View.VISIBLE);
        activity.navigationLayout.setVisibility(View.GONE);
        // Wiping the cache and history here makes the next canGoBack false, so further taps keep
        // the search view.
        activity.webView.clearCache(true);
        activity.webView.clearHistory();
        activity.webView.setVisibility(View.GONE);
    }

    public BrowserResetClickListener(BrowserSearchActivity activity) {
        this.activity = activity;
    }
}
