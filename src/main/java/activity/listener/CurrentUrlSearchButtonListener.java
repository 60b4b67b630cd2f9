package activity.listener;

import android.view.View;

import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;

public class CurrentUrlSearchButtonListener implements View.OnClickListener {

    public final BrowserSearchActivity activity;

    @Override
    public void onClick(View arg0) {
        try {
            // Re-submits the URL currently shown in webView, and exceptions from the call are ignored.
            this.activity.searchMethod(this.activity.webView.getUrl());
        } catch (Exception e) {
        }
    }

    public CurrentUrlSearchButtonListener(BrowserSearchActivity activity) {
        this.activity = activity;
    }
}
