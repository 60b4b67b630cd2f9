/*
 * Steps the browser activity's webView forward one page when a tap arrives. Taps at the newest
 * page are ignored.
 */
package activity.listener;

import android.view.View;

import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;

public class BrowserForwardClickListener implements View.OnClickListener {

    public final BrowserSearchActivity activity;

    @Override
    public void onClick(View arg0) {
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
    }

    public BrowserForwardClickListener(BrowserSearchActivity activity) {
        this.activity = activity;
    }
}
