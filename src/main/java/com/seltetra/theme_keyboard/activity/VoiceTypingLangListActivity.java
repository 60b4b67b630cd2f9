/*
 * Shows a searchable list of the language tags that a speech recognizer reports it supports.
 * onCreate sends an ordered language-details broadcast. Its result receiver fills
 * supportedLanguages, builds a parallel locales array, and installs the static adapter1 with the
 * "en-IN" index and the saved "lang_pos" tag. Text typed into voiceSearch is matched through
 * getFilter against locale names, and an empty query restores the full list. Filtering waits until
 * locales exists, and onDestroy clears the static adapter only while this activity's list still
 * uses it.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.adapter.VoiceTypingLangListAdapter;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceTypingLangListActivity extends Activity implements SearchView.OnQueryTextListener {


    /**
     * Raw tags from the recognizer reply, such as "en-IN"; once the reply arrives, index i here
     * lines up with locales[i].
     */
    public ArrayList<String> supportedLanguages = new ArrayList<>();

    public EditText voiceSearch;
    /**
     * Stays null until the broadcast reply, which is why both filter paths check it before calling
     * getFilter.
     */
    public Locale[] locales;
    public Locale locale;
    public ListView listView;
    /**
     * The list the adapter currently shows; when the query is empty this is the same object as
     * supportedLanguages, not a copy.
     */
    public ArrayList<String> filteredLanguages = new ArrayList<>();
    public MaterialRippleLayout langBackButton, layVoiceClose;
    public ImageView backButton, voiceClose;
    public String langPos;
    /**
     * Static, so it outlives any single activity instance; see onDestroy for when it is released.
     */
    public static VoiceTypingLangListAdapter adapter1;


    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_voice_typing_list);

        // Sent as an ordered broadcast below so the receiver can read the result extras filled in
        // by the package set here.
        Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
        detailsIntent.setPackage("com.google.android.googlequicksearchbox");
        listView = findViewById(R.id.lst);

        backButton = findViewById(R.id.BackButton);
        langBackButton = findViewById(R.id.lang_BackButton);
        MaterialRippleLayout search1_rel = findViewById(R.id.search1_rel);
        voiceClose = findViewById(R.id.voice_close);
        layVoiceClose = findViewById(R.id.lay_voice_close);
        langBackButton.setOnClickListener(new BackClickListener());
        backButton.setOnClickListener(new BackClickListener());

        filteredLanguages = new ArrayList<>();

        voiceSearch = findViewById(R.id.voice_search);
        voiceSearch.setTypeface(Typeface.createFromAsset(getAssets(), "font/subtext.otf"));
        voiceSearch.setTextSize(18);

        voiceSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Log.w("msg", "s====" + s);

                // Before the reply arrives locales is null, so typing takes the else branch, and
                // adapter1 is still null then, so nothing is redrawn.
                if (s.length() > 0 && !s.toString().matches("") && locales != null) {
                    {
                        filteredLanguages = getFilter(s.toString().toLowerCase());
                        if (adapter1 != null) {
                            adapter1.setNewData(filteredLanguages);
                            adapter1.notifyDataSetChanged();
                        }

                    }
                } else {
                    // Assigns the full list itself rather than a filtered copy.
                    filteredLanguages = supportedLanguages;
                    if (adapter1 != null) {

                        adapter1.setNewData(filteredLanguages);
                        adapter1.notifyDataSetChanged();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        voiceClose.setOnClickListener(new ClearClickListener());
        layVoiceClose.setOnClickListener(new ClearClickListener());


        // Tag of the chosen language, "en-IN" when nothing is stored; the adapter gets it to mark
        // the current choice.
        langPos = PreferenceManager.getStringData(VoiceTypingLangListActivity.this, "lang_pos", "en-IN");


        // Asks the Google app for the languages its voice recognition supports
        sendOrderedBroadcast(detailsIntent, null, new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {


                // With true, an empty Bundle is created when no extras were set, so a missing
                // reply usually ends in the missing-key branch below.
                Bundle results = getResultExtras(true);
                if (results == null) {
                    Log.w("TAG", "onReceive: Bundle null");
                    return;
                }

                if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
                    Log.i("TAG", "onReceive: EXTRA_SUPPORTED_LANGUAGES present");
                    supportedLanguages = results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
                    Log.i("TAG", "onReceive: EXTRA_SUPPORTED_LANGUAGES size:  " + filteredLanguages.size());
                    filteredLanguages = supportedLanguages;
                    locales = new Locale[filteredLanguages.size()];
                    String[] tokens;
                    for (int i = 0; i < supportedLanguages.size(); i++) {


                        // "en" gives a language-only Locale, "en-IN" gives language "en" and
                        // country "IN", and a three-part tag "a-b-c" keeps "a-b" as the language
                        // and "c" as the country.
                        tokens = supportedLanguages.get(i).split("-");
                        // Reset on each pass so the previous tag's Locale is never stored again.
                        locale = null;
                        if (tokens.length == 1) {
                            locale = new Locale(tokens[0] + "");
                            Log.w("msg", tokens[0] + "");
                        } else if (tokens.length == 2) {
                            locale = new Locale(tokens[0] + "", tokens[1] + "");
                            Log.w("msg", tokens[0] + "()" + tokens[1]);
                        } else if (tokens.length == 3) {
                            Log.w("msg", tokens[0] + "-" + tokens[1] + "()" + tokens[2]);
                            locale = new Locale(tokens[0] + "-" + tokens[1] + "", tokens[2] + "");

                        }
                        locales[i] = locale;
                    }
                    int indexOfEn = 0;
                    String Sel_voice = "";
                    for (int i = 0; i < filteredLanguages.size(); i++) {
                        Log.w("msg", "LANg. NAme--" + locales[i].getDisplayName());
                        Log.w("msg", "LANg. pos--" + filteredLanguages.get(i));

                        // matches() needs the whole string to match, so only the exact tag "en-IN"
                        // sets the index; if it is absent the index stays 0.
                        if (filteredLanguages.get(i).matches("en-IN")) {
                            indexOfEn = i;
                        }

                        // Here the list tag is the pattern and the saved tag is the input, so
                        // plain tags like "fr-FR" match only themselves.
                        if (langPos.matches(filteredLanguages.get(i))) {

                            Sel_voice = locales[i].getDisplayName();

                        }
                        if (Sel_voice.equals("") || Sel_voice.equals(null)) {
                            Sel_voice = "en-IN";

                        }
                    }


                    Log.w("msg", "Sel_voice==" + Sel_voice);
                    // Built only once the reply is parsed, with the full list, the "en-IN"
                    // position and the saved tag.
                    adapter1 = new VoiceTypingLangListAdapter(VoiceTypingLangListActivity.this, filteredLanguages, indexOfEn, langPos);
                    listView.setAdapter(adapter1);
                } else {
                    Log.w("TAG", "onReceive: missing EXTRA_SUPPORTED_LANGUAGES");
                }
            }

        }, null, 1234, null, null);

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Asks for the soft keyboard to be visible, closes every activity of this task's affinity,
        // then forces the input method to show.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        finishAffinity();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Both back views go through onBackPressed so they share its keyboard handling.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        // The identity check leaves the static adapter alone if a newer instance has already
        // replaced it.
        if (listView != null && adapter1 == listView.getAdapter()) {
            adapter1 = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Same logic as the EditText watcher; every branch returns true, marking the query change
        // as handled.
        if (newText.length() > 0 && !newText.matches("") && (locales != null)) {

            filteredLanguages = getFilter(newText.toLowerCase());
            if (adapter1 == null) {
                return true;
            }
            adapter1.setNewData(filteredLanguages);
            adapter1.notifyDataSetChanged();
        } else {
            filteredLanguages = supportedLanguages;
            if (adapter1 == null) {
                return true;
            }
            adapter1.setNewData(filteredLanguages);
            adapter1.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Scans tags in order and keeps one when its locale's language name, written in that language,
     * or its display name in the default locale contains the query. For example, "eng" keeps
     * "en-IN" through "English". Because of the else-if, a tag is added at most once, and locales
     * must already be filled to the same length.
     */
    public ArrayList<String> getFilter(String charText) {
        ArrayList<String> arlist = new ArrayList<String>();

        for (int i = 0; i < supportedLanguages.size(); i++) {

            if (locales[i].getDisplayLanguage(locales[i]).
                    toLowerCase().
                    contains(charText.
                            toLowerCase()))

            {

                arlist.add(supportedLanguages.get(i));
            } else if (locales[i].
                    getDisplayName().
                    toLowerCase()
                    .contains(charText
                            .toLowerCase()))
            {
                arlist.add(supportedLanguages.get(i));
            }
        }

        return arlist;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Focus is removed from the search field every time the activity comes to the foreground.
        voiceSearch.clearFocus();

    }

    public class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clearing fires afterTextChanged with empty text, which restores the full language
            // list.
            voiceSearch.getText().clear();
        }
    }

}
