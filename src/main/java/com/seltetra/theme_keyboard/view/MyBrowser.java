/*
 * WebViewClient that keeps navigation inside the same WebView: each link the page follows is
 * loaded into the view that raised it.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyBrowser extends WebViewClient {

    public Context context;
    public MyBrowser(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true stops the system from handing the link to
        // another app.
        view.loadUrl(url);
        return true;
    }

}
