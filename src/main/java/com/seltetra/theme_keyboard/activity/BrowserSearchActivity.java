/*
 * Hosts an in-app web search panel that opens at the top of the screen with the keyboard showing.
 * A search bar is shown first; searchMethod loads a URL into the WebView and swaps the search bar
 * for a navigation bar. A progress dialog is shown while a page loads and hidden when the page
 * finishes or fails. The shared flag Utils.isSearchOpen and the static SearchAct reference track
 * whether a search screen is alive. They are set on create or resume and cleared on pause,
 * back-exit and destroy.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Manager.AppStatusManager;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.view.MyBrowser;

import activity.listener.GoogleSearchClickListener;
import activity.listener.SearchButtonClickListener;
import activity.listener.SearchCloseClickListener;
import activity.listener.SearchExitClickListener;
import activity.listener.BrowserBackClickListener;
import activity.listener.BrowserResetClickListener;
import activity.listener.BrowserForwardClickListener;
import activity.listener.BrowserForwardButtonListener;
import activity.listener.CurrentUrlSearchClickListener;
import activity.listener.CurrentUrlSearchButtonListener;
import activity.listener.SearchCancelClickListener;
import activity.listener.SearchDismissClickListener;

public class BrowserSearchActivity extends Activity {
    /**
     * Static handle to the running instance; it is set in onCreate and cleared when the screen
     * exits through back or is destroyed.
     */
    public static Activity SearchAct;
    public ImageView previousButton, nextButton, searchButton, closeButton, doneButton, refreshButton;
    public RelativeLayout searchLayout;
    public MaterialRippleLayout previousButtonLayout, nextButtonLayout, searchButtonLayout, closeButtonLayout, doneButtonLayout, refreshButtonLayout;
    public EditText searchEditText;
    public WebView webView;
    public LinearLayout navigationLayout;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this panel is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_search);
        // The keyboard is forced visible as soon as the window gains focus, so the search field
        // can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The window attributes are edited so the panel sits at the top of the screen at full
        // width.
        WindowManager.LayoutParams par = getWindow().getAttributes();
        par.gravity = Gravity.TOP;
        par.width = WindowManager.LayoutParams.MATCH_PARENT;
        Utils.isSearchOpen = true;
        SearchAct = this;

        previousButton = findViewById(R.id.btnprevious);
        nextButton = findViewById(R.id.btnnext);
        searchButton = findViewById(R.id.searh);
        refreshButton = findViewById(R.id.btnrefresh);
        closeButton = findViewById(R.id.btnclose);
        searchLayout = findViewById(R.id.searchLay);
        navigationLayout = findViewById(R.id.navigationLay);
        closeButtonLayout = findViewById(R.id.btnclose_lay);
        refreshButtonLayout = findViewById(R.id.btnrefresh_lay);
        nextButtonLayout = findViewById(R.id.btnnext_lay);
        previousButtonLayout = findViewById(R.id.btnprevious_lay);
        searchButtonLayout = findViewById(R.id.searh_lay);
        doneButtonLayout = findViewById(R.id.DoneBtn_lay);
        doneButton = findViewById(R.id.DoneBtn);
        // The panel starts in search mode; searchMethod switches to navigation mode only after a
        // page load has started.
        searchLayout.setVisibility(View.VISIBLE);
        navigationLayout.setVisibility(View.GONE);

        // Each icon and the ripple layout around it get separate listener objects, each built with
        // this activity.
        previousButton.setOnClickListener(new BrowserBackClickListener(this));
        previousButtonLayout.setOnClickListener(new BrowserResetClickListener(this));
        nextButton.setOnClickListener(new BrowserForwardClickListener(this));
        nextButtonLayout.setOnClickListener(new BrowserForwardButtonListener(this));
        refreshButton.setOnClickListener(new CurrentUrlSearchClickListener(this));
        refreshButtonLayout.setOnClickListener(new CurrentUrlSearchButtonListener(this));
        closeButton.setOnClickListener(new SearchCancelClickListener(this));
        closeButtonLayout.setOnClickListener(new SearchDismissClickListener(this));
        searchButtonLayout.setOnClickListener(new GoogleSearchClickListener(this));
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        doneButtonLayout.setOnClickListener(new SearchCloseClickListener(this));
        doneButton.setOnClickListener(new SearchExitClickListener(this));

        searchEditText = findViewById(R.id.editText1);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyBrowser(getApplicationContext()));
        // Both page completion and load errors close the progress dialog, so a failed load does
        // not leave it spinning.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                hideDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                hideDialog();
            }
        });
        progressDialog = new ProgressDialog(this, 5);
        progressDialog.setMessage("Please Wait...");
        // The dialog can be cancelled by the user without stopping the page load.
        progressDialog.setCancelable(true);


    }

    @SuppressLint("WrongConstant")
    public void searchMethod(String site) {
        if (AppStatusManager.getInstance().isOnline(getApplicationContext())) {
            webView.setVisibility(View.VISIBLE);
            showDialogs();
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(site);
            searchLayout.setVisibility(View.GONE);
            navigationLayout.setVisibility(View.VISIBLE);
        } else
            Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_LONG).show();
    }

    /**
     * Any exception from show is swallowed, so a failure to display the dialog does not stop the
     * page load that follows.
     */
    public void showDialogs() {
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The dialog is dismissed only if it is showing, which makes repeated calls from
     * onPageFinished, onReceivedError and onDestroy harmless.
     */
    public void hideDialog() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        // The open flag is cleared before the pause is passed on; onResume sets it again when the
        // panel comes back.
        Utils.isSearchOpen = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.isSearchOpen = true;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the panel only when there is no
        // earlier page. Because onStop calls this method, a stop while history exists goes back
        // one page instead of finishing.
        if (webView.canGoBack())
            webView.goBack();
        else {
            Utils.isSearchOpen = false;
            SearchAct = null;
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the search field's window token before finishing, so it
            // does not stay up over the next screen.
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            finish();
        }
    }

    // Leaving the screen acts like pressing back
    @Override
    public void onStop() {
        onBackPressed();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Utils.isSearchOpen = false;
        hideDialog();
        // SearchAct is cleared only if it still points to this instance, so a newer instance that
        // has already replaced it keeps its reference.
        if (SearchAct == this)
            SearchAct = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("FINISH", "FOCUS = " + hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
