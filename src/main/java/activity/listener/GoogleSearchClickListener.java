package activity.listener;

import android.net.Uri;
import android.view.View;

import app.nav.util.CommonHelpers;
import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;

public class GoogleSearchClickListener implements View.OnClickListener {

    public final BrowserSearchActivity activity;

    @Override
    public void onClick(View arg0) {
        // The query text is URL-encoded and appended after the search URL (system property
        // seltetra.search.url in runs, else the fixed one), and searchMethod gets
        // the whole URL.
        activity.searchMethod(CommonHelpers.newBuilderFrom(System.getProperty("seltetra.search.url", SEARCH_URL)).append(Uri.encode(activity.searchEditText.getText().toString())).toString());
    }

    public GoogleSearchClickListener(BrowserSearchActivity activity) {
        this.activity = activity;
    }

    private static final String SEARCH_URL = "http://www.google.co.in/search?hl=en&ie=UTF-8&q=";
}
