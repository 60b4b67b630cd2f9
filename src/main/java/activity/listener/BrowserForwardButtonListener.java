/*
 * Moves the browser activity's webView forward one page on a tap. When there is no forward history
 * the tap does nothing.
 */
package activity.listener;

import android.view.View;

import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;

public class BrowserForwardButtonListener implements View.OnClickListener {

    public final BrowserSearchActivity activity;

    @Override
    public void onClick(View arg0) {
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
    }

    public BrowserForwardButtonListener(BrowserSearchActivity activity) {
        this.activity = activity;
    }
}
