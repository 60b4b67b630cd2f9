/*
 * Shows a searchable list of keyboard language labels, and when the window gains focus it may
 * offer the system input method picker. onCreate fills two parallel label lists: the activity's
 * own langs and the static ListEvdaLixActivity.langs_code. It then hands langs to a static
 * LangAdapter. Typing in the search field narrows the list through getFilter and pushes the result
 * into that adapter. onQueryTextChange does the same filtering but feeds
 * VoiceTypingLangListActivity.adapter1 instead. onWindowFocusChanged compares the enabled and
 * default input methods, and stored preference flags make the switch prompt appear only on the
 * first qualifying focus.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.adapter.LangAdapter;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.util.ArrayList;
import java.util.Locale;

public class LanguagesListActivity extends Activity implements SearchView.OnQueryTextListener {


    /**
     * Created while the activity is constructed on the main thread, so with no Looper argument it
     * binds to that thread's Looper and posted work runs on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * Full label list that getFilter searches; addLanguages replaces it with a new list rather
     * than clearing it.
     */
    public ArrayList<String> langs = new ArrayList<>();
    /**
     * Result of the latest filter. It stays null until the first text change, and on empty text it
     * is the very same list object as langs, not a copy.
     */
    public ArrayList<String> filteredLangs;

    /**
     * Static, so it outlives this instance and is shared by every instance; onDestroy nulls it
     * only if it is still the one attached to this list.
     */
    public static LangAdapter adapter;
    public ListView langList;

    public EditText voiceSearch;
    public ImageView voiceClose;
    public MaterialRippleLayout backLayout;



    /**
     * Replaces the shared ListEvdaLixActivity.langs_code with a new list, so any earlier
     * entries are dropped. It holds the same labels in the same order as addLanguages.
     */
    public static void addLang_code() {
        ListEvdaLixActivity.langs_code = new ArrayList<>();
        ListEvdaLixActivity.langs_code.add("English");
        ListEvdaLixActivity.langs_code.add("English(AZERTY)");
        ListEvdaLixActivity.langs_code.add("English(QWERTZ)");
        ListEvdaLixActivity.langs_code.add("العربية (Arabic)");
        ListEvdaLixActivity.langs_code.add("български (Bulgarian)");
        ListEvdaLixActivity.langs_code.add("català (Catalan)");
        ListEvdaLixActivity.langs_code.add("hrvatski (Croatian)");
        ListEvdaLixActivity.langs_code.add("čeština (Czech)");
        ListEvdaLixActivity.langs_code.add("dansk (Danish)");
        ListEvdaLixActivity.langs_code.add("Nederlands (Dutch)");
        ListEvdaLixActivity.langs_code.add("België(Dutch)");
        ListEvdaLixActivity.langs_code.add("français (French)");
        ListEvdaLixActivity.langs_code.add("suomi (Finnish)");
        ListEvdaLixActivity.langs_code.add("ქართული (Georgian)");
        ListEvdaLixActivity.langs_code.add("Deutsch (German)");
        ListEvdaLixActivity.langs_code.add("Ελληνικά (Greek)");
        ListEvdaLixActivity.langs_code.add("Ελληνικά (Greek) - Indic / A→Από");
        ListEvdaLixActivity.langs_code.add("(Hebrew) עברית ");
        ListEvdaLixActivity.langs_code.add("हिन्दी (Hindi)");
        ListEvdaLixActivity.langs_code.add("हिन्दी (Hindi) - Indic / A→अ");
        ListEvdaLixActivity.langs_code.add("ગુજરાતી (Gujarati) - Indic / A→અ");
        ListEvdaLixActivity.langs_code.add("தமிழ் (Tamil) - Indic / A→அ");
        ListEvdaLixActivity.langs_code.add("ಕೆನಾಡಾ (Kannada) - Indic / A→ಅ");
        ListEvdaLixActivity.langs_code.add("বাঙালি (Bengali) - Indic / A→অ");
        ListEvdaLixActivity.langs_code.add("मराठी (Marathi) - Indic / A→अ");
        ListEvdaLixActivity.langs_code.add("ਪੰਜਾਬੀ (Punjabi) - Indic / A→ਆ");
        ListEvdaLixActivity.langs_code.add("नेपाली (Nepali) - Indic / A→अ");
        ListEvdaLixActivity.langs_code.add("తెలుగు (telugu) - Indic / A→అ");
        ListEvdaLixActivity.langs_code.add("A→ا  / اردو (Urdu) - Indic");
        ListEvdaLixActivity.langs_code.add("magyar (Hungarian)");
        ListEvdaLixActivity.langs_code.add("italiano (Italian)");
        ListEvdaLixActivity.langs_code.add("日本語 (Japanese)");
        ListEvdaLixActivity.langs_code.add("日本語 (Japanese) - Indic / A→あ");
        ListEvdaLixActivity.langs_code.add("한국어 (Korean");
        ListEvdaLixActivity.langs_code.add("한국어 (South-Korean)");
        ListEvdaLixActivity.langs_code.add("lietuvių (Lithuanian)");
        ListEvdaLixActivity.langs_code.add("Bahasa Melayu (Malay)");
        ListEvdaLixActivity.langs_code.add("Bahasa Melayu (Malay) - Indic / A→എ");
        ListEvdaLixActivity.langs_code.add("norsk bokmål (Norwegian)");
        ListEvdaLixActivity.langs_code.add("فارسی (Persian)");
        ListEvdaLixActivity.langs_code.add("polski (Polish)");
        ListEvdaLixActivity.langs_code.add("português (Portuguese)");
        ListEvdaLixActivity.langs_code.add("română (Romanian)");
        ListEvdaLixActivity.langs_code.add("русский (Russian)");
        ListEvdaLixActivity.langs_code.add("русский (Russian) - Indic / A→Я");
        ListEvdaLixActivity.langs_code.add("Српски (Serbian)");
        ListEvdaLixActivity.langs_code.add("Српски (Serbian) - Indic / A→А");
        ListEvdaLixActivity.langs_code.add("español (Spanish)");
        ListEvdaLixActivity.langs_code.add("slovenčina (Slovak)");
        ListEvdaLixActivity.langs_code.add("svenska (Swedish)");
        ListEvdaLixActivity.langs_code.add("talalog (talalog)");
        ListEvdaLixActivity.langs_code.add("ไทย (Thai)");
        ListEvdaLixActivity.langs_code.add("Türkçe (Turkish)");
        ListEvdaLixActivity.langs_code.add("Türkçe (Turkish Fkey)");
        ListEvdaLixActivity.langs_code.add("Українська (Ukrainian)");
        ListEvdaLixActivity.langs_code.add("اردو (Urdu)");
        ListEvdaLixActivity.langs_code.add("Tiếng Việt (Vietnamese)");
        ListEvdaLixActivity.langs_code.add("倉頡 (Chinese-Simplified)");
        ListEvdaLixActivity.langs_code.add("注音 (Chinese)");
        ListEvdaLixActivity.langs_code.add("速頡 (Chinese-Traditional)");
        ListEvdaLixActivity.langs_code.add("беларускі (Belarusian)");
        ListEvdaLixActivity.langs_code.add("eesti (Estonian)");
        ListEvdaLixActivity.langs_code.add("íslenska (Icelandic)");
        ListEvdaLixActivity.langs_code.add("Kirghiz (Kirghiz)");
        ListEvdaLixActivity.langs_code.add("latviešu (Latvian)");
        ListEvdaLixActivity.langs_code.add("Македонски (Macedonain)");
        ListEvdaLixActivity.langs_code.add("Bangla");
    }

    /**
     * Replaces langs with a fresh list of 67 labels in the same order as addLang_code, so index i
     * names the same language in both lists.
     */
    public void addLanguages() {
        langs = new ArrayList<>();
        langs.add("English");
        langs.add("English(AZERTY)");
        langs.add("English(QWERTZ)");
        langs.add("العربية (Arabic)");
        langs.add("български (Bulgarian)");
        langs.add("català (Catalan)");
        langs.add("hrvatski (Croatian)");
        langs.add("čeština (Czech)");
        langs.add("dansk (Danish)");
        langs.add("Nederlands (Dutch)");
        langs.add("België(Dutch)");
        langs.add("français (French)");
        langs.add("suomi (Finnish)");
        langs.add("ქართული (Georgian)");
        langs.add("Deutsch (German)");
        langs.add("Ελληνικά (Greek)");
        langs.add("Ελληνικά (Greek) - Indic / A→Από");
        langs.add("(Hebrew) עברית ");
        langs.add("हिन्दी (Hindi)");
        langs.add("हिन्दी (Hindi) - Indic / A→अ");
        langs.add("ગુજરાતી (Gujarati) - Indic / A→અ");
        langs.add("தமிழ் (Tamil) - Indic / A→அ");
        langs.add("ಕೆನಾಡಾ (Kannada) - Indic / A→ಅ");
        langs.add("বাঙালি (Bengali) - Indic / A→অ");
        langs.add("मराठी (Marathi) - Indic / A→अ");
        langs.add("ਪੰਜਾਬੀ (Punjabi) - Indic / A→ਆ");
        langs.add("नेपाली (Nepali) - Indic / A→अ");
        langs.add("తెలుగు (telugu) - Indic / A→అ");
        langs.add("A→ا  / اردو (Urdu) - Indic");
        langs.add("magyar (Hungarian)");
        langs.add("italiano (Italian)");
        langs.add("日本語 (Japanese)");
        langs.add("日本語 (Japanese) - Indic / A→あ");
        langs.add("한국어 (Korean");
        langs.add("한국어 (South-Korean)");
        langs.add("lietuvių (Lithuanian)");
        langs.add("Bahasa Melayu (Malay)");
        langs.add("Bahasa Melayu (Malay) - Indic / A→എ");
        langs.add("norsk bokmål (Norwegian)");
        langs.add("فارسی (Persian)");
        langs.add("polski (Polish)");
        langs.add("português (Portuguese)");
        langs.add("română (Romanian)");
        langs.add("русский (Russian)");
        langs.add("русский (Russian) - Indic / A→Я");
        langs.add("Српски (Serbian)");
        langs.add("Српски (Serbian) - Indic / A→А");
        langs.add("español (Spanish)");
        langs.add("slovenčina (Slovak)");
        langs.add("svenska (Swedish)");
        langs.add("talalog (talalog)");
        langs.add("ไทย (Thai)");
        langs.add("Türkçe (Turkish)");
        langs.add("Türkçe (Turkish Fkey)");
        langs.add("Українська (Ukrainian)");
        langs.add("اردو (Urdu)");
        langs.add("Tiếng Việt (Vietnamese)");
        langs.add("倉頡 (Chinese-Simplified)");
        langs.add("注音 (Chinese)");
        langs.add("速頡 (Chinese-Traditional)");
        langs.add("беларускі (Belarusian)");
        langs.add("eesti (Estonian)");
        langs.add("íslenska (Icelandic)");
        langs.add("Kirghiz (Kirghiz)");
        langs.add("latviešu (Latvian)");
        langs.add("Македонски (Macedonain)");
        langs.add("Bangla");
    }

    /**
     * Case-insensitive substring match: each label is lowercased and tested against charText,
     * which must already be lowercase because it is not lowered here. The order of langs is kept.
     * For "rus", both "русский (Russian)" and the Indic Russian entry match, since their lowered
     * form contains "(russian)"; an empty charText matches all 67 labels.
     */
    public ArrayList<String> getFilter(String charText) {
        ArrayList<String> mList = new ArrayList<>();
        for (int i = 0; i < langs.size(); i++) {
            if (langs.get(i).toLowerCase().contains(charText)) {
                mList.add(langs.get(i));
            }
        }
        return mList;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_languages);
        // Loads a banner ad into the adBannerView container; it must run after setContentView so
        // findViewById can find that view.
        AdmCommon.getInstance().loadBanner(this, findViewById(R.id.adBannerView));
        addLang_code();
        backLayout = findViewById(R.id.lang_back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        voiceSearch = findViewById(R.id.voice_search);
        voiceClose = findViewById(R.id.voice_close);

        // The font is read from the app's assets folder each time the activity is created.
        voiceSearch.setTypeface(Typeface.createFromAsset(
                getAssets(),
                "font/subtext.otf"));
        // With no unit given, TextView reads 18 as scaled pixels.
        voiceSearch.setTextSize(18);

        voiceClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty Editable, which restores
                // the full list.
                voiceSearch.getText().clear();
            }
        });

        voiceSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercased with the default locale so it compares with the labels, which
                // getFilter lowers with the default locale as well.
                String text = s.toString().toLowerCase(Locale.getDefault());
                // Empty text, or a missing langs, shows the whole list and returns early, skipping
                // getFilter.
                if (s.length() <= 0 || s.toString().matches("") || langs == null) {
                    filteredLangs = langs;
                    // The adapter is static and may have been nulled by another instance's
                    // onDestroy, so each update checks it first.
                    if (adapter != null) {
                        adapter.setNewData(filteredLangs);
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Each keystroke rebuilds the filtered list from the full langs, so deleting
                // characters widens the match again.
                filteredLangs = getFilter(text);
                if (adapter != null) {
                    adapter.setNewData(filteredLangs);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        langList = findViewById(R.id.listlang);
        // addLang_code builds its own new list too, so after these two lines the shared list holds
        // one copy of the labels.
        ListEvdaLixActivity.langs_code = new ArrayList<>();
        addLang_code();
        addLanguages();


        // Built from langs itself; later filtering swaps the shown data through setNewData while
        // langs keeps every label.
        adapter = new LangAdapter(this, langs);

        langList.setAdapter(adapter);

        // The worker thread only posts an empty Runnable through handler, so the main thread runs
        // nothing beyond dequeuing it.
        Thread thread = new Thread(new UiPoster());
        thread.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Another instance may have assigned its own adapter to the static field since; comparing
        // with this list's adapter keeps that newer one intact.
        if (langList != null && adapter == langList.getAdapter()) {
            adapter = null;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Inner, non-static class, so each instance holds a reference to the activity and reaches its
     * handler through it.
     */
    public class UiPoster implements Runnable {
        public UiPoster() {
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public boolean onQueryTextSubmit( String s) {
        // Returning false lets the SearchView fall back to its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Same filtering as the search field's watcher, but results go to the static
        // VoiceTypingLangListActivity.adapter1 rather than to adapter.
        String text = s.toLowerCase(Locale.getDefault());
        if (s.length() <= 0 || s.matches("") || langs == null) {
            filteredLangs  = langs;
            if (VoiceTypingLangListActivity.adapter1 != null) {
                VoiceTypingLangListActivity.adapter1.setNewData(filteredLangs);
                VoiceTypingLangListActivity.adapter1.notifyDataSetChanged();
            }
            // Returning true tells the SearchView the change was handled; both branches do so.
            return true;
        }
        filteredLangs = getFilter(text);
        if (VoiceTypingLangListActivity.adapter1 != null ) {
            VoiceTypingLangListActivity.adapter1.setNewData(filteredLangs);
            VoiceTypingLangListActivity.adapter1.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    // Offers the input method picker once when the keyboard is enabled but not the default one
    @SuppressLint("WrongConstant")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            String enabledKeyboard;
            try {
                // The enabled list is turned into its text form, and the check below is a plain
                // substring test for this package name in that text. Any exception leaves an empty
                // string, which reads as not enabled.
                enabledKeyboard = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
                Log.w("msg", "KeyboardIsEnabled list " + enabledKeyboard);

            } catch (Exception e) {
                enabledKeyboard = "";
            }
            boolean isKeyboardEnabled = enabledKeyboard.contains(getPackageName());

            ComponentName componentName = new ComponentName(this, SimpleIME.class);
            String defaultIme = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
            // The secure setting stores the default IME in flattened package/class form, so it is
            // unflattened and compared with SimpleIME's component.
            boolean isKeyboardDefault = componentName.equals(ComponentName.unflattenFromString(defaultIme));

            Log.w("msg", "onWindowFocusChanged Step== " + isKeyboardEnabled + isKeyboardDefault);
            // Nothing below runs unless this keyboard is enabled and some other input method is
            // the default.
            if (isKeyboardEnabled && !isKeyboardDefault) {

                Log.w("msg", "isFirstSetupLang=== " + PreferenceManager.getBooleanData(this, "isFirstSetupLang", true));

                // These five flags are set to false on every focus gain that meets the condition,
                // not just the first one.
                PreferenceManager.saveData(this, "isFirstSetupTheme", false);
                PreferenceManager.saveData(this, "isFirstSetupEffect", false);
                PreferenceManager.saveData(this, "isFirstSetupFont", false);
                PreferenceManager.saveData(this, "isFirstSetupDiy", false);
                PreferenceManager.saveData(this, "isFirstSetupDiyList", false);

                // Defaults to true when unset. It is written false before the dialog is shown, so
                // the prompt appears at most once even if focus returns before the user answers.
                if (PreferenceManager.getBooleanData(this, "isFirstSetupLang", true)) {
                    PreferenceManager.saveData(this, "isFirstSetupLang", false);

                    // This manager is only logged; the click handler fetches its own.
                    final InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    Log.w("msg", "imeManager=== " + imeManager);

                    SwitchDialog mDialog = new SwitchDialog(this);
                    mDialog.setDialogType(3).
                            setAnimationEnable(true).
                            setTitleText("Switch My Photo Keyboard ❤ ❤").
                            setContentText("My Photo Keyboard will NEVER collect any personal data" + " like passwords and credit card numbers.").
                            setOtherContentText("").
                            setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                                @Override
                                public void onClick(SwitchDialog sweetAlertDialog) {
                                    // The dialog is dismissed first, then the system picker opens.
                                    sweetAlertDialog.dismiss();

                                    InputMethodManager imeManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imeManager2 != null) {
                                        imeManager2.showInputMethodPicker();
                                    } else {
                                        // Shown only when no input method manager could be
                                        // obtained.
                                        Toast.makeText(LanguagesListActivity.this, "Error", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }).
                            show();
                }
            }
        }
    }
}
