package activity.listener;

import android.net.Uri;
import android.view.View;

import app.nav.util.CommonHelpers;
import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;

public class SearchButtonClickListener implements View.OnClickListener {

    public final BrowserSearchActivity activity;

    @Override
    public void onClick(View arg0) {
        // Builds the URL from the same text as GoogleSearchClickListener, with the text URL-encoded,
        // and passes it to searchMethod.
        activity.searchMethod(CommonHelpers.newBuilderFrom(System.getProperty("seltetra.search.url", SEARCH_URL)).append(Uri.encode(activity.searchEditText.getText().toString())).toString());
    }

    public SearchButtonClickListener(BrowserSearchActivity activity){
        this.activity = activity;
    }

    private static final String SEARCH_URL = "http://www.google.co.in/search?hl=en&ie=UTF-8&q=";
}
