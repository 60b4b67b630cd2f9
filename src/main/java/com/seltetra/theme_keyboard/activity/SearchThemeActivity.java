/*
 * Runs the theme search screen: on start it checks connectivity, then two background tasks fetch
 * the tag chips and the autocomplete keywords from fixed URLs. Choosing a chip, choosing a
 * suggestion, tapping the search icon or pressing the keyboard action each hide the tag area, show
 * the results grid and call searchTheme. searchTheme asks the search service for themes, drops any
 * already installed or downloaded, removes duplicate names and binds the rest to the grid. Each
 * handler reads and sets the visibility of the tag area, results grid, progress overlay and the
 * two error panels, so back navigation depends on which of them is showing.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Interfaces.EvdaLixCallback;
import com.seltetra.theme_keyboard.Model.KeywordThemeModel;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.adapter.SearchRecyclerAdapter;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.apiservice.search;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;
import com.seltetra.theme_keyboard.view.GridSpacingItemDecoration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchThemeActivity extends AppCompatActivity implements TextWatcher, AdapterView.OnItemClickListener {
    /**
     * Results of the current search; preload clears it, add appends the filtered models, and
     * onsccess replaces it with a copy without repeated names before it goes to the adapter.
     */
    public ArrayList<EvdaLixModel> themeList = new ArrayList<>();
    /**
     * Filled only by KeywordLoader and never cleared, so each retry appends the fetched keywords
     * again; the suggestion watcher removes repeated names each time it reads this list.
     */
    public ArrayList<KeywordThemeModel> keywordList = new ArrayList<>();

    public MaterialRippleLayout backButton;
    public ImageView searchIcon;
    public RecyclerView resultsRecycler;
    public AutoCompleteTextView searchEditText;
    public RelativeLayout progressLayout;
    public ScrollView tagsLayout;
    public ImageView backCloseIcon;

    /**
     * Replaced by Get_Tag before and after each fetch; chip indexes from chipSelected point into
     * this list, so it must stay in the order its labels were built from.
     */
    public ArrayList<String> tagList;
    public ChipCloud chipCloud;
    /**
     * Set false by a chip selection just before the chip text is written into the search box, so
     * that one text change shows no keyword popup; the watcher sets it back to true.
     */
    public boolean useKeywordSuggestions = true;
    /**
     * Rebuilt on every successful search rather than updated, so each search replaces the whole
     * grid.
     */
    public SearchRecyclerAdapter adapter;
    public RelativeLayout serverErrorLayout;
    public ImageView retryButton;
    public RelativeLayout noInternetLayout;
    public MaterialRippleLayout refreshLayout;
    public MaterialRippleLayout backCloseLayout;
    /**
     * Used by the search callback to test whether a theme's package is already installed.
     */
    public PackageManager packageManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_theme);
        AdmCommon.getInstance().loadBanner(this, findViewById(R.id.adBannerView));


        backButton = findViewById(R.id.back_theme);
        searchIcon = findViewById(R.id.search);
        searchEditText = findViewById(R.id.edt_search);
        resultsRecycler = findViewById(R.id.serach_rec);
        progressLayout = findViewById(R.id.rel_progress);
        tagsLayout = findViewById(R.id.tags_laoyut);
        backCloseIcon = findViewById(R.id.back_close);
        chipCloud = findViewById(R.id.chip_cloud);
        serverErrorLayout = findViewById(R.id.server_error_rel);
        retryButton = findViewById(R.id.server_retry);
        noInternetLayout = findViewById(R.id.NoInternetlayout);
        refreshLayout = findViewById(R.id.refresh_layout_click);
        backCloseLayout = findViewById(R.id.lay_back_close);


        // Two columns of theme cards; the decoration below is given the same span count so it can
        // compute its offsets per column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        resultsRecycler.setLayoutManager(mLayoutManager);
        packageManager = getPackageManager();


        int spanCount = 2; // 2 columns
        // Zero spacing with no edge padding, so cards sit flush against each other and the grid
        // edges.
        int spacing = 0;
        boolean includeEdge = false;

        resultsRecycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));


        // The activity's own TextWatcher methods are empty; the suggestion and icon logic lives in
        // the anonymous watcher added further down.
        searchEditText.addTextChangedListener(this);
        // Picking an autocomplete suggestion runs a search for the chosen text through
        // onItemClick.
        searchEditText.setOnItemClickListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The icon state set here is replaced a few lines later, because a submitted
                // search always hides the icon while results are shown.
                if (searchEditText.getText().length() == 0) {
                    searchIcon.setVisibility(View.GONE);
                } else {
                    searchIcon.setVisibility(View.VISIBLE);
                }
                tagsLayout.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.VISIBLE);
                backCloseIcon.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
                searchEditText.dismissDropDown(); // some times it shows autocomplete popup
                // Appending an empty string turns the Editable into a String; an empty box still
                // starts a search with an empty name.
                searchTheme(searchEditText.getText() + "");
                // Returning false leaves the editor action to the default handling as well.
                return false;
            }
        });

        // Without a connection neither task is started and only the no-internet panel is shown
        // until the refresh control is tapped.
        if (isNetworkAvailable()) {
            hideNetwordErrorLayout();
            // The tag and keyword tasks run independently and may finish in either order; only
            // Get_Tag hides the progress overlay.
            new SearchThemeActivity.Get_Tag().execute(allURL.KEYBOARD_TAG);
            new SearchThemeActivity.KeywordLoader().execute(allURL.SEARCH_KEYWORD);
        } else {
            showNetwordErrorLayout();
        }


        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    hideNetwordErrorLayout();
                    // The overlay shown here is hidden again by Get_Tag's onPostExecute, whatever
                    // the fetch result.
                    progressLayout.setVisibility(View.VISIBLE);
                    new SearchThemeActivity.Get_Tag().execute(allURL.KEYBOARD_TAG);
                    new SearchThemeActivity.KeywordLoader().execute(allURL.SEARCH_KEYWORD);
                } else {
                    progressLayout.setVisibility(View.GONE);
                    showNetwordErrorLayout();
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Same as the refresh control, except the progress overlay is not shown; the tasks
                // start before the error panel is hidden, which is safe since their results arrive
                // later on the main thread.
                if (SearchThemeActivity.this.isNetworkAvailable()) {
                    new SearchThemeActivity.Get_Tag().execute(allURL.KEYBOARD_TAG);
                    new SearchThemeActivity.KeywordLoader().execute(allURL.SEARCH_KEYWORD);
                    SearchThemeActivity.this.hideNetwordErrorLayout();
                } else {
                    progressLayout.setVisibility(View.GONE);
                    SearchThemeActivity.this.showNetwordErrorLayout();
                }
            }
        });

        // The icon and the layout around it share one listener class, so both return the screen to
        // the tag area.
        backCloseIcon.setOnClickListener(new SearchThemeActivity.ClearSearchListener());
        backCloseLayout.setOnClickListener(new SearchThemeActivity.ClearSearchListener());

        // Second watcher on the same box; it drives the suggestion popup and the search icon on
        // each keystroke.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @SuppressLint("WrongConstant")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The popup is only forced open for non-empty text; if the window is not ready to
                // show it, the exception is swallowed and typing goes on.
                if (charSequence.length() > 0) {
                    try {
                        searchEditText.showDropDown();
                    } catch (WindowManager.BadTokenException e) {
                        // the drop-down can't be shown without a valid window token
                    }
                }
                if (searchEditText.getText().length() == 0) {
                    searchIcon.setVisibility(View.GONE);
                } else {
                    searchIcon.setVisibility(View.VISIBLE);
                }
                // Example: with keywordList holding "love", "cat", "love" from two loads, the
                // popup adapter gets "love", "cat"; the first occurrence of a name keeps its
                // place.
                if (useKeywordSuggestions) {
                    // keyword names without duplicates
                    ArrayList<String> newList = new ArrayList<>();
                    ArrayList<String> stringList = new ArrayList<>();
                    for (int j = 0; j < keywordList.size(); j++) {
                        if (!stringList.contains(keywordList.get(j).getName())) {
                            stringList.add(new StringBuilder().append(keywordList.get(j).getName()).toString());
                            newList.add(keywordList.get(j).getName());
                        }
                    }
                    // The adapter is rebuilt on every keystroke from the current keywordList, so
                    // keywords that arrive after typing starts appear on the next change.
                    searchEditText.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.item_autocomplete_for_search_result, newList));
                } else {
                    // Reached once after a chip selection: the popup gets an empty adapter for
                    // that text change and suggestions come back on the next one.
                    useKeywordSuggestions = true;
                    searchEditText.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.item_autocomplete_for_search_result, new ArrayList<String>()));
                }

            }

            @SuppressLint("WrongConstant")
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @SuppressLint("WrongConstant")
            @Override
            public void afterTextChanged(Editable editable) {
                if (searchEditText.getText().length() == 0) {
                    searchIcon.setVisibility(View.GONE);
                } else {
                    searchIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                tagsLayout.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.VISIBLE);
                backCloseIcon.setVisibility(View.VISIBLE);
                hideKeyboard();

                searchTheme(searchEditText.getText() + "");
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // An open progress overlay is dismissed first, then the screen steps back from
                // results to tags or closes when no results are showing.
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    progressLayout.setVisibility(View.GONE);
                }
                if (resultsRecycler.getVisibility() == View.VISIBLE) {
                    resultsRecycler.setVisibility(View.GONE);
                    tagsLayout.setVisibility(View.VISIBLE);
                    // Clearing the text fires the watchers, which hide the search icon for the
                    // empty box.
                    searchEditText.getText().clear();
                } else {
                    finish();
                }
            }
        });


    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // When the tag area is showing, closing the screen is requested here and the checks below
        // still run in the same call.
        if (tagsLayout.getVisibility() == View.VISIBLE) {
            finish();
        }

        // Order matters: the overlay is dismissed before results, so one back press only removes
        // the topmost state.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        } else if (resultsRecycler.getVisibility() == View.VISIBLE) {
            resultsRecycler.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.VISIBLE);
            searchEditText.getText().clear();
        } else {
            finish();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The box already holds the chosen suggestion when this runs, so the search uses the
        // selected text.
        Log.w("msg", "edt_search==" + searchEditText.getText());
        tagsLayout.setVisibility(View.GONE);
        resultsRecycler.setVisibility(View.VISIBLE);
        backCloseIcon.setVisibility(View.VISIBLE);
        hideKeyboard();
        searchTheme(searchEditText.getText() + "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Glide's request tracking for this activity is torn down only when the screen is closing
        // for good; any error from it is ignored so the normal destroy still runs.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // hide keyboard if it is displayed when the user leaves the screen
        if (!isFinishing()) {
            hideKeyboard1(this);
        }
    }


    /*********************************************************************************************************************************************************************
     THEME SEARCH
     *********************************************************************************************************************************************************************/

    public final void searchTheme(String theme_name) {
        // The version code saved in preferences is sent with the query as text; the callback below
        // receives the service's results and errors.
        new search().getDataFromServerForSearch(this, theme_name, "" + PreferenceManager.getStringData(this, PreferenceKeys.APP_VERSION_CODE), new EvdaLixCallback<EvdaLixModel>() {

            @Override
            public void preload() {
                // Clearing here makes each search start from an empty list, so add calls within
                // one search accumulate without mixing in older results.
                themeList.clear();
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void add(ArrayList<EvdaLixModel> list) {
                EvdaLixModel model;
                // A theme is kept only when its package is not installed and no file named after
                // it exists in the download folder, so found themes the user already has are
                // hidden.
                for (EvdaLixModel evdaLixModel : list) {
                    model = evdaLixModel;
                    // check whether the keyboard is installed by its package name
                    boolean installed;
                    // getPackageInfo throws NameNotFoundException for packages not on the device;
                    // the flag starts true and is reset in the catch.
                    try {
                        installed = true;
                        packageManager.getPackageInfo(model.pkg_name, PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    if (!installed && !new File(Data.Theme_Download_Path + model.name).exists()) {
                        themeList.add(model);
                    }
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onsccess() {
                /* compare names to avoid duplicate data in recycler view */
                ArrayList<EvdaLixModel> newList = new ArrayList<>();
                ArrayList<String> stringList = new ArrayList<>();
                // Example: names "Neon", "Rose", "Neon" give a list of the first Neon and Rose;
                // the later duplicate is dropped, and contains makes this quadratic in the result
                // count.
                for (int i = 0; i < themeList.size(); i++) {
                    if (!stringList.contains(themeList.get(i).getName())) {
                        stringList.add(new StringBuilder().append(themeList.get(i).getName()).toString());
                        newList.add(themeList.get(i));
                    }
                }
                // The field is pointed at the new list before the adapter is built, so later reads
                // of themeList see what the grid shows.
                themeList = newList;
                // A new adapter per search replaces the previous results, and hiding the overlay
                // afterwards keeps it visible until the grid is bound.
                adapter = new SearchRecyclerAdapter(getApplicationContext(), themeList, "Exit",SearchThemeActivity.this);
                resultsRecycler.setAdapter(adapter);
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onfailed() {
                progressLayout.setVisibility(View.GONE);
                showServerErrorLayout();
            }

            @Override
            public void onNetfailed() {
                progressLayout.setVisibility(View.GONE);
                showServerErrorLayout();
            }
        });
    }


    /**
     * Returns the screen from results to the tag area; clearing the text also fires the watchers
     * before the views are switched.
     */
    public class ClearSearchListener implements View.OnClickListener {
        public ClearSearchListener() {
        }

        @Override
        public void onClick(View view) {
            searchEditText.getText().clear();
            resultsRecycler.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
        }
    }


    /**************************************************************************************************************************************
     * GET TAGS BY NETWORK CONNECTION
     ***************************************************************************************************************************************/
    public class Get_Tag extends AsyncTask<String, Integer, String> {

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The list is reset before the fetch starts so that a chip tapped during loading is
            // checked against the new, still empty list.
            tagList = new ArrayList<>();
            progressLayout.setVisibility(View.VISIBLE);
            // The tag area is shown under the progress overlay so chips appear in place once
            // built.
            tagsLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... args) {
            try {

                // args[0] is the tag endpoint passed to execute; a malformed URL is an IOException
                // and ends in the null result.
                URL url = new URL(args[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    conn.setRequestMethod("GET");
                    // Reads wait up to 10 seconds between data and connecting waits up to 15
                    // seconds before an IOException is thrown.
                    conn.setReadTimeout(10000 /*milliseconds*/);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setDoOutput(true);
                    conn.connect();
                    // The body is read through a stream opened on the URL itself, and the reader
                    // is closed in finally before the connection is disconnected.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
                    try {
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Each line gets a newline back, so the text keeps its line structure
                            // for the JSON parser.
                            sb.append(line + "\n");
                        }
                        return sb.toString();
                    } finally {
                        reader.close();
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A null result tells onPostExecute that the fetch failed, which leaves no chips
                // and only hides the overlay.
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            // Reset again so a failed or unparsable response leaves an empty list rather than
            // older tags.
            tagList = new ArrayList<>();
            String jsonStr = result;
            if (jsonStr != null) {
                JSONArray tag_array = null;
                try {
                    // The response must be a JSON object with a tag_list array; if parsing fails,
                    // tag_array stays null and no tags are added.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    tag_array = jsonObj.getJSONArray("tag_list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (tag_array != null) {
                    Log.w("msg", "contacts jsonStr=" + tag_array.length());
                    for (int i = 0; i < tag_array.length(); i++) {
                        try {
                            String name = tag_array.getString(i);
                            // Only non-empty names become chips; an entry that is not readable as
                            // a string is skipped by the empty catch.
                            if (!name.isEmpty() || !name.isEmpty()) {
                                tagList.add(name);
                            }
                        } catch (JSONException e) {

                        }
                    }
                }
                // Tags are shuffled so the chip order changes from load to load; the labels are
                // built from this shuffled list, keeping chip indexes in step with tagList.
                Collections.shuffle(tagList);
            }
            // Chips are built, and the tag area is shown again by hideNetwordErrorLayout, only
            // when at least one tag survived parsing.
            if (tagList.size() > 0) {

                hideNetwordErrorLayout();
                ArrayList<String> list = tagList;
                // Labels come from the same list that chipSelected indexes, and MULTI mode lets
                // chips be selected and deselected, which drives the two listener methods below.
                new ChipCloud.Configure().chipCloud(chipCloud).selectedColor(Color.parseColor("#E1F2FD")).selectedFontColor(Color.parseColor("#797878")).deselectedColor(Color.parseColor("#E1F2FD")).deselectedFontColor(Color.parseColor("#797878")).selectTransitionMS(500).deselectTransitionMS(250).labels((String[]) list.toArray(new String[tagList.size()])).mode(ChipCloud.Mode.MULTI).allCaps(false).gravity(FlowLayout.Gravity.CENTER).textSize(getResources().getDimensionPixelSize(R.dimen.default_textsize)).verticalSpacing(getResources().getDimensionPixelSize(R.dimen.vertical_spacing)).minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing)).typeface(Typeface.DEFAULT).chipListener(new ChipListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void chipSelected(int index) {
                        // The index is checked against the current tagList, since a later fetch
                        // may have replaced it with a shorter list.
                        if (SearchThemeActivity.this.tagList != null && SearchThemeActivity.this.tagList.size() > index) {
                            useKeywordSuggestions = false;
                            Log.w("msg", "chipSelected Tag==" + useKeywordSuggestions);
                            // Writing the text fires the watchers while the flag is false, so no
                            // keyword popup opens for the tag; the caret is then put at the end.
                            searchEditText.setText((CharSequence) SearchThemeActivity.this.tagList.get(index));
                            searchEditText.setSelection(searchEditText.getText().length());
                            tagsLayout.setVisibility(View.GONE);
                            resultsRecycler.setVisibility(View.VISIBLE);
                            backCloseIcon.setVisibility(View.VISIBLE);
                            hideKeyboard();
                            searchIcon.setVisibility(View.GONE);
                            searchTheme(searchEditText.getText() + "");
                        }
                    }

                    @Override
                    public void chipDeselected(int i) {
                        // Deselecting a chip returns to the tag view and turns keyword suggestions
                        // back on, without clearing the text.
                        tagsLayout.setVisibility(View.VISIBLE);
                        resultsRecycler.setVisibility(View.GONE);
                        useKeywordSuggestions = true;
                    }
                }).build();
            }
            // The overlay is hidden whether or not any tags were loaded.
            progressLayout.setVisibility(View.GONE);
        }
    }


    /**************************************************************************************************************************************
     * hideKeyboard
     ***************************************************************************************************************************************/

    @SuppressLint("WrongConstant")
    public void hideKeyboard() {
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }


    @SuppressLint("WrongConstant")
    public void hideKeyboard1(Context activity) {
        try {
            // The context is cast to an activity; the null checks and the NullPointerException
            // catch let a missing window or focus end the call quietly.
            View view = ((AppCompatActivity) activity).getWindow().getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (NullPointerException e) {
        }


    }

    @SuppressLint("WrongConstant")
    public void showNetwordErrorLayout() {
        // Showing the no-internet panel hides tags, results and the server error panel, so only
        // one state is visible.
        noInternetLayout.setVisibility(View.VISIBLE);
        tagsLayout.setVisibility(View.GONE);
        resultsRecycler.setVisibility(View.GONE);
        serverErrorLayout.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void showServerErrorLayout() {
        // Hides every other panel, including the results, so a failed search leaves only the
        // server error view.
        noInternetLayout.setVisibility(View.GONE);
        tagsLayout.setVisibility(View.GONE);
        resultsRecycler.setVisibility(View.GONE);
        serverErrorLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void hideNetwordErrorLayout() {
        // Returns to the tag area with results and both error panels hidden; both retry paths and
        // a successful tag load use it.
        noInternetLayout.setVisibility(View.GONE);
        tagsLayout.setVisibility(View.VISIBLE);
        resultsRecycler.setVisibility(View.GONE);
        serverErrorLayout.setVisibility(View.GONE);
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, and a network that is present but not connected also
        // counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Zero, used as the index of the URL argument and as the start of the keyword loop.
     */
    public static final int DEFAULT_VALUE = 0;

    /*
    Get keywords to show in auto complete search text box
     */
    public class KeywordLoader extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... args) {
            try {
                // Same fetch as Get_Tag, with the same timeouts, against the keyword endpoint; an
                // IOException gives a null result.
                URL url = new URL(args[DEFAULT_VALUE]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    conn.setRequestMethod("GET");
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setDoOutput(true);
                    conn.connect();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
                    try {
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line + "\n");
                        }
                        return sb.toString();
                    } finally {
                        reader.close();
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Bodies matching the server's internal error text are skipped before JSON parsing;
            // any other body must be an object holding a tag_list array.
            if (result != null && !result.matches("The page cannot be displayed because an internal server error has occurred.")) {
                try {
                    JSONArray tag_array = new JSONObject(result).getJSONArray("tag_list");
                    Log.w("msg", "Search tag_list=" + tag_array);
                    // Every entry of the keyword array is loaded, a single one included.
                    if (tag_array.length() > 0) {
                        for (int i = SearchThemeActivity.DEFAULT_VALUE; i < tag_array.length(); i++) {
                            // Keywords are appended to the shared list, and a malformed entry ends
                            // the loop through the catch, keeping the entries added before it.
                            SearchThemeActivity.this.keywordList.add(new KeywordThemeModel(tag_array.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }
}
