package activity.listener;

import android.view.View;

import app.nav.util.CommonHelpers;
import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;

public class SearchButtonClickListener implements View.OnClickListener {

    public final BrowserSearchActivity activity;

    @Override
    public void onClick(View arg0) {
        // Builds the same URL from the same text as GoogleSearchClickListener and passes it to
        // searchMethod.
        activity.searchMethod(CommonHelpers.newBuilderFrom(System.getProperty("seltetra.search.url", SEARCH_URL)).append(activity.searchEditText.getText().toString()).toString());
    }

    public SearchButtonClickListener(BrowserSearchActivity activity){
        this.activity = activity;
    }

    private static final String SEARCH_URL = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=";
}
