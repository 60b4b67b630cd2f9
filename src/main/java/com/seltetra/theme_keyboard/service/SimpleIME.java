package com.seltetra.theme_keyboard.service;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;

import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.FancyFont;
import com.seltetra.theme_keyboard.Utility.AbstractKeyboardUtils;
import com.seltetra.theme_keyboard.Utility.GifskeyUtils;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.FancyFontDownloadActivity;
import com.seltetra.theme_keyboard.activity.LanguagesListActivity;
import com.seltetra.theme_keyboard.activity.OpenLanguageDialogActivity;
import com.seltetra.theme_keyboard.activity.PreferenceActivity;
import com.seltetra.theme_keyboard.adapter.FancyFontAdapter;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.view.EffectView;
import com.seltetra.theme_keyboard.view.MyKeyBoard;
import com.seltetra.theme_keyboard.view.MyKeyboardView;

import org.json.JSONArray;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.seltetra.theme_keyboard.AppMain;
import com.seltetra.theme_keyboard.Model.CopyOfSnippetModel;
import com.seltetra.theme_keyboard.asynctasks.DictionaryLoad;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import my.photo.picture.keyboard.keyboard.theme.dictionaries.Dictionary;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.DictionaryBackgroundLoader;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.ExternalDictionaryFactory;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.Suggest;
import my.photo.picture.keyboard.keyboard.theme.nextword.NextWordDictionary;

// Panels and menu screens.
import android.content.ClipData;
import android.content.ClipboardManager;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.GridView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.seltetra.theme_keyboard.Listener.RecyclerItemClickListener;
import com.seltetra.theme_keyboard.Model.StickerEmojiModel;
import com.seltetra.theme_keyboard.Utility.ObjectSerializer;
import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;
import com.seltetra.theme_keyboard.activity.ContactListActivity;
import com.seltetra.theme_keyboard.activity.VoiceTypingLangListActivity;
import com.seltetra.theme_keyboard.adapter.ArtAdapter;
import com.seltetra.theme_keyboard.adapter.ClipboardAdapter;
import com.seltetra.theme_keyboard.adapter.StickerTabImageDetailAdapter;
import com.seltetra.theme_keyboard.adapter.TemplateAdapter;
import com.seltetra.theme_keyboard.permission.RecordAudio_Permission;
import com.seltetra.theme_keyboard.staticData.Data;
import com.tenor.android.demo.demo.core.response.BaseError;
import com.tenor.android.demo.demo.core.response.impl.GifsResponse;
import com.tenor.android.demo.demo.core.widget.adapter.AbstractRVItem;
import com.tenor.android.demo.demo.demo.search.adapter.GifSearchAdapter;
import com.tenor.android.demo.demo.demo.search.adapter.rvitem.GifRVItem;
import com.tenor.android.demo.demo.demo.search.adapter.view.IGifSearchView;
import com.tenor.android.demo.demo.demo.search.presenter.impl.GifSearchPresenter;
import com.tenor.android.demo.demo.demo.search.widget.TenorStaggeredGridLayoutManager;

import java.util.Arrays;
import java.util.Collections;

import app.ime.CloseStickerPanelListener;
import app.ime.OpenStickerPanelListener;
import app.ime.StickerShareClickListener;
import app.ime.TemplateClickListener;

/**
 * The keyboard. Its input view is MyKeyboardView with the MyKeyBoard of the current language (or
 * of the symbols), and the service is that view's key listener. It also applies the theme the app
 * saved (key images, colours, font, background, height, menu icons), plays the key sound, vibrates
 * and hands touches to the tap-effect layer. Several views and adapters reach it through the
 * static ims, and read the editor state kept in the static fields below.
 */
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, MyKeyboardView.LongpressListener {
    public static final String TAG = "SimpleIME";
    /**
     * A delete key held down removes characters one at a time for this many repeats, then whole
     * words.
     */
    public static final int DELETE_WORD_AFTER = 15;

    /**
     * The running keyboard service, set in onCreate.
     */
    public static InputMethodService ims;
    /**
     * Shift state: letters commit in upper case and MyKeyboardView draws the shift key on.
     */
    public static boolean caps = false;
    /**
     * Fancy fonts can be used in this editor (plain text, not a password or an address).
     */
    public static boolean isFancyFontDisplay = false;
    public static boolean isLandscape = false;
    /**
     * This editor gets suggestions.
     */
    public static boolean tmpShowSuggestion = false;
    /**
     * The editor accepts images committed as content.
     */
    public static boolean isRichContentImgSupported = false;
    /**
     * Number, phone, date or password field: no number row on the letters.
     */
    public static boolean isNumPwd = false;
    public static boolean isEmailAddress = false;
    /**
     * The text the delete key has removed since the key went down. MyKeyboardView clears it with
     * the counter below on every touch down and up.
     */
    public static String TextforHandleDelete = null;
    /**
     * Deletes since the delete key went down (its auto-repeats included).
     */
    public static int DELETE_CODE_COUNTER = 0;

    public Context context;
    public View inputView;
    public MyKeyboardView keyboardView;
    public EffectView effectView;
    public MyKeyBoard currentKeyboard;
    public ImageView backgroundView;
    public View keyboardArea;
    /**
     * The menu icon bar; the suggestion strip takes its place while it shows words.
     */
    public View mainMenu;
    public CandidateView suggestionView;
    /**
     * The collapsed view holds the keys; the expanded view (with its content view) is the panel
     * opened over them.
     */
    public View collapsedView;
    public View expandedView;
    public View expandedContentView;
    public ListView langListView;
    public ListView fancyFontListView;
    /**
     * The word being typed: the letters before the cursor since the last space or punctuation.
     */
    public StringBuilder myTypedText = new StringBuilder();
    /**
     * 0 for the letters, 1 for the first symbols page, 2 for the second.
     */
    public int symbolsPage = 0;
    /**
     * caps was turned on by auto-capitalization, so it goes off after one letter.
     */
    public boolean autoCaps = false;
    public SoundPool soundPool;
    public int soundId = 0;
    public int loadedSoundIndex = -1;
    public String loadedEffect = null;
    /**
     * Art texts of the art panel, by position.
     */
    public ArrayList<String> artTexts = new ArrayList<>();
    /**
     * Templates offered by the template panel, and the text templateAddFunction offers to add.
     */
    public ArrayList<String> templates = new ArrayList<>();
    public String templateToAdd = null;
    public View templateAddView;

    @Override
    public void onCreate() {
        super.onCreate();
        ims = this;
        context = this;
        if (ListEvdaLixActivity.langs_code.size() <= 0) {
            LanguagesListActivity.addLang_code();
        }
        Utils.CurrentLang = PreferenceManager.getIntData(this, "CurrentLang", Utils.CurrentLang);
        restoreLanguages();
        restoreFancyFonts();
        new FancyFont();
        readSettings();
        setupSuggestions();
        restorePanels();
    }

    /**
     * The languages chosen in the app, saved as a JSON array under "SelectedLanguages", fill the
     * in-keyboard language list.
     */
    public void restoreLanguages() {
        String saved = PreferenceManager.getStringData(this, "SelectedLanguages", "");
        if (saved == null || saved.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(saved);
            ArrayList<String> languages = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                languages.add(array.getString(i));
            }
            if (!languages.isEmpty()) {
                Utils.langueges = languages;
            }
        } catch (Exception e) {
            Log.w(TAG, "SelectedLanguages: " + e.getMessage());
        }
    }

    /**
     * Copies the settings the app saved into the Utils fields the keyboard view reads.
     */
    public void readSettings() {
        Utils.textColorCode = PreferenceManager.getIntData(this, "textColorCode", -1);
        Utils.popupAnim = PreferenceManager.getBooleanData(this, "popupAnim", false);
        Utils.isPreviewEnabled = PreferenceManager.getBooleanData(this, "prevEnable", true);
        Utils.keypadtextSize = PreferenceManager.getIntData(this, "keypadtextSize", 14);
        Utils.swipeEnable = PreferenceManager.getBooleanData(this, "swipeEnable", false);
        Utils.swipeColorCode = PreferenceManager.getIntData(this, "swipeColorCode", -1);
        Utils.SuggestionView = PreferenceManager.getBooleanData(this, "suggestionEnable", true);
        Utils.isCapsOn = PreferenceManager.getBooleanData(this, "capsEnable", false);
        Utils.isSoundOn = PreferenceManager.getBooleanData(this, "soundEnable", true);
        Utils.isVibrateOn = PreferenceManager.getBooleanData(this, "vibEnable", true);
        Utils.selectedSountID = PreferenceManager.getIntData(this, "selectedSountID", 0);
        Utils.VolumeProgress = PreferenceManager.getFloatData(this, "soundProgress", 10f);
        Utils.flg_lang_change = PreferenceManager.getIntData(this, "flg_lang_change", 0);
        // A downloaded font ("online") sits lower in the preview, which then gets a top padding.
        Utils.CurrentFontStyle = "online".equals(PreferenceManager.getStringData(this, "font_style", "")) ? 1 : 0;
    }

    @Override
    public View onCreateInputView() {
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        inputView = getLayoutInflater().inflate(R.layout.ime_input_view, null);
        keyboardView = inputView.findViewById(R.id.ime_keyboard_view);
        effectView = inputView.findViewById(R.id.ime_effect_view);
        backgroundView = inputView.findViewById(R.id.ime_background);
        keyboardArea = inputView.findViewById(R.id.ime_keyboard_area);
        mainMenu = inputView.findViewById(R.id.ime_main_menu);
        collapsedView = inputView.findViewById(R.id.ime_collapsed);
        expandedView = inputView.findViewById(R.id.ime_expanded);
        expandedContentView = inputView.findViewById(R.id.ime_expanded_content);
        langListView = inputView.findViewById(R.id.ime_lang_list);
        fancyFontListView = inputView.findViewById(R.id.ime_fancy_list);
        suggestionView = new CandidateView(this);
        suggestionView.setVisibility(View.GONE);
        ((ViewGroup) inputView.findViewById(R.id.ime_top_bar)).addView(suggestionView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.set_longPressed(this);
        // The view shows its own previews and popups.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setEffect(effectView);
        setupMenu();
        loadKeyboard();
        applyTheme();
        return inputView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        readEditor(attribute);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        readSettings();
        readEditor(info);
        if (keyboardView == null) {
            setInputView(onCreateInputView());
        }
        caps = false;
        autoCaps = false;
        myTypedText.setLength(0);
        DELETE_CODE_COUNTER = 0;
        TextforHandleDelete = null;
        int inputClass = info == null ? InputType.TYPE_CLASS_TEXT : info.inputType & InputType.TYPE_MASK_CLASS;
        // Number, phone and date fields open on the symbols, whose top row is the digits.
        symbolsPage = inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME ? 1 : 0;
        closePanels();
        loadKeyboard();
        applyTheme();
        loadEffect();
        loadSound();
        updateAutoCaps();
        resetSuggestions();
    }

    /**
     * Sets the static editor state that the views read.
     */
    public void readEditor(EditorInfo info) {
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (info == null) {
            return;
        }
        int inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
        int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
        boolean password = (inputClass == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))
                || (inputClass == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        isNumPwd = password || inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME;
        isEmailAddress = inputClass == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        isRichContentImgSupported = false;
        for (String mimeType : EditorInfoCompat.getContentMimeTypes(info)) {
            if (ClipDescription.compareMimeTypes(mimeType, "image/*") || ClipDescription.compareMimeTypes("image/png", mimeType)) {
                isRichContentImgSupported = true;
            }
        }
        boolean textField = inputClass == InputType.TYPE_CLASS_TEXT && !password;
        isFancyFontDisplay = textField && !isEmailAddress && variation != InputType.TYPE_TEXT_VARIATION_URI;
        tmpShowSuggestion = textField && Utils.SuggestionView && (info.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) == 0;
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        myTypedText.setLength(0);
        if (keyboardView != null) {
            keyboardView.dismissPreviewPopUp(0);
            keyboardView.dismissPreviewPopUp1();
            keyboardView.dismisspopupnew();
        }
    }

    @Override
    public void onDestroy() {
        if (clipboardManager != null && clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (ims == this) {
            ims = null;
        }
        super.onDestroy();
    }

    // ---- Keyboards ----

    /**
     * The keyboard XMLs of a language: {letters, letters with the number row, shifted letters,
     * shifted letters with the number row}; 0 where a language has no shifted layer (its letters
     * then change case). The index is Utils.CurrentLang (a position in
     * ListEvdaLixActivity.langs_code); the Indic entries type on the English keys.
     */
    public static int[] languageLayouts(int lang) {
        switch (lang) {
            case 0:
                return new int[]{R.xml.kbd_english, R.xml.kbd_english_num, 0, 0};
            case 1:
                return new int[]{R.xml.kbd_english_azerty, R.xml.kbd_english_azerty_num, 0, 0};
            case 2:
                return new int[]{R.xml.kbd_english_qwertz, R.xml.kbd_english_qwertz_num, 0, 0};
            case 3:
                return new int[]{R.xml.kbd_arabic, R.xml.kbd_arabic_num, 0, 0};
            case 4:
                return new int[]{R.xml.kbd_bulgarian, R.xml.kbd_bulgarian_num, 0, 0};
            case 5:
                return new int[]{R.xml.kbd_catalan, R.xml.kbd_catalan_num, 0, 0};
            case 6:
                return new int[]{R.xml.kbd_croatian, R.xml.kbd_croatian_num, 0, 0};
            case 7:
                return new int[]{R.xml.kbd_czech, R.xml.kbd_czech_num, 0, 0};
            case 8:
                return new int[]{R.xml.kbd_danish, R.xml.kbd_danish_num, 0, 0};
            case 9:
                return new int[]{R.xml.kbd_dutch, R.xml.kbd_dutch_num, 0, 0};
            case 10:
                return new int[]{R.xml.kbd_dutch_belgium, R.xml.kbd_dutch_belgium_num, 0, 0};
            case 11:
                return new int[]{R.xml.kbd_french, R.xml.kbd_french_num, 0, 0};
            case 12:
                return new int[]{R.xml.kbd_finnish, R.xml.kbd_finnish_num, 0, 0};
            case 13:
                return new int[]{R.xml.kbd_georgian, R.xml.kbd_georgian_num, 0, 0};
            case 14:
                return new int[]{R.xml.kbd_german, R.xml.kbd_german_num, 0, 0};
            case 15:
                return new int[]{R.xml.kbd_greek, R.xml.kbd_greek_num, 0, 0};
            case 17:
                return new int[]{R.xml.kbd_hebrew, R.xml.kbd_hebrew_num, 0, 0};
            case 18:
                return new int[]{R.xml.kbd_hindi, R.xml.kbd_hindi_num, R.xml.kbd_hindi_shift, R.xml.kbd_hindi_shift_num};
            case 29:
                return new int[]{R.xml.kbd_hungarian, R.xml.kbd_hungarian_num, 0, 0};
            case 30:
                return new int[]{R.xml.kbd_italian, R.xml.kbd_italian_num, 0, 0};
            case 31:
                return new int[]{R.xml.kbd_japanese, R.xml.kbd_japanese_num, 0, 0};
            case 33:
            case 34:
                return new int[]{R.xml.kbd_korean, R.xml.kbd_korean_num, 0, 0};
            case 35:
                return new int[]{R.xml.kbd_lithuanian, R.xml.kbd_lithuanian_num, 0, 0};
            case 36:
                return new int[]{R.xml.kbd_malay, R.xml.kbd_malay_num, 0, 0};
            case 38:
                return new int[]{R.xml.kbd_norwegian, R.xml.kbd_norwegian_num, 0, 0};
            case 39:
                return new int[]{R.xml.kbd_persian, R.xml.kbd_persian_num, 0, 0};
            case 40:
                return new int[]{R.xml.kbd_polish, R.xml.kbd_polish_num, 0, 0};
            case 41:
                return new int[]{R.xml.kbd_portuguese, R.xml.kbd_portuguese_num, 0, 0};
            case 42:
                return new int[]{R.xml.kbd_romanian, R.xml.kbd_romanian_num, 0, 0};
            case 43:
                return new int[]{R.xml.kbd_russian, R.xml.kbd_russian_num, 0, 0};
            case 45:
                return new int[]{R.xml.kbd_serbian, R.xml.kbd_serbian_num, 0, 0};
            case 47:
                return new int[]{R.xml.kbd_spanish, R.xml.kbd_spanish_num, 0, 0};
            case 48:
                return new int[]{R.xml.kbd_slovak, R.xml.kbd_slovak_num, 0, 0};
            case 49:
                return new int[]{R.xml.kbd_swedish, R.xml.kbd_swedish_num, 0, 0};
            case 50:
                return new int[]{R.xml.kbd_tagalog, R.xml.kbd_tagalog_num, 0, 0};
            case 51:
                return new int[]{R.xml.kbd_thai, R.xml.kbd_thai_num, R.xml.kbd_thai_shift, R.xml.kbd_thai_shift_num};
            case 52:
                return new int[]{R.xml.kbd_turkish, R.xml.kbd_turkish_num, 0, 0};
            case 53:
                return new int[]{R.xml.kbd_turkish_f, R.xml.kbd_turkish_f_num, 0, 0};
            case 54:
                return new int[]{R.xml.kbd_ukrainian, R.xml.kbd_ukrainian_num, 0, 0};
            case 55:
                return new int[]{R.xml.kbd_urdu, R.xml.kbd_urdu_num, 0, 0};
            case 56:
                return new int[]{R.xml.kbd_vietnamese, R.xml.kbd_vietnamese_num, 0, 0};
            case 57:
            case 59:
                return new int[]{R.xml.kbd_chinese_cangjie, R.xml.kbd_chinese_cangjie_num, 0, 0};
            case 58:
                return new int[]{R.xml.kbd_chinese_zhuyin, R.xml.kbd_chinese_zhuyin_num, 0, 0};
            case 60:
                return new int[]{R.xml.kbd_belarusian, R.xml.kbd_belarusian_num, 0, 0};
            case 61:
                return new int[]{R.xml.kbd_estonian, R.xml.kbd_estonian_num, 0, 0};
            case 62:
                return new int[]{R.xml.kbd_icelandic, R.xml.kbd_icelandic_num, 0, 0};
            case 63:
                return new int[]{R.xml.kbd_kirghiz, R.xml.kbd_kirghiz_num, 0, 0};
            case 64:
                return new int[]{R.xml.kbd_latvian, R.xml.kbd_latvian_num, 0, 0};
            case 65:
                return new int[]{R.xml.kbd_macedonian, R.xml.kbd_macedonian_num, 0, 0};
            case 66:
                return new int[]{R.xml.kbd_bangla, R.xml.kbd_bangla_num, R.xml.kbd_bangla_shift, R.xml.kbd_bangla_shift_num};
            default:
                return new int[]{R.xml.kbd_english, R.xml.kbd_english_num, 0, 0};
        }
    }

    /**
     * Whether MyKeyBoard gives this keyboard a number row: the same test as MyKeyBoard.refresh(),
     * so the layout loaded has the row MyKeyBoard sizes.
     */
    public boolean numberRowOn() {
        return PreferenceManager.getIntData(this, "flg_lang_change", 0) == 0 && !isNumPwd
                && PreferenceManager.getBooleanData(this, "keynumber_on", false);
    }

    public int keyboardXml() {
        boolean numberRow = numberRowOn();
        if (symbolsPage == 1) {
            return numberRow ? R.xml.kbd_symbols_num : R.xml.kbd_symbols;
        }
        if (symbolsPage == 2) {
            return numberRow ? R.xml.kbd_symbols_more_num : R.xml.kbd_symbols_more;
        }
        int[] layouts = languageLayouts(Utils.CurrentLang);
        if (caps && layouts[2] != 0) {
            return numberRow ? layouts[3] : layouts[2];
        }
        return numberRow ? layouts[1] : layouts[0];
    }

    /**
     * Height of the keys in pixels: the height set in the app for this orientation, else a third
     * of the screen height (half of the short side in landscape), as the app's height screens use
     * for their middle position.
     */
    public int keyboardHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (isLandscape) {
            int height = PreferenceManager.getIntData(this, "keyboardHeightLand", -1);
            return height > 0 ? height : Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
        }
        int height = PreferenceManager.getIntData(this, "keyboardHeight", -1);
        if (height <= 0) {
            height = PreferenceManager.getIntData(this, "height", -1);
        }
        return height > 0 ? height : metrics.heightPixels / 3;
    }

    /**
     * Builds and shows the keyboard for the current language, shift state and symbols page.
     */
    public void loadKeyboard() {
        if (keyboardView == null) {
            return;
        }
        // Key labels follow caps on the letters only.
        Utils.tmpdeletefalg = symbolsPage == 0;
        int height = keyboardHeight();
        currentKeyboard = new MyKeyBoard(this, keyboardXml(), height, symbolsPage);
        keyboardView.setKeyboard(currentKeyboard);
        if (keyboardArea != null) {
            ViewGroup.LayoutParams params = keyboardArea.getLayoutParams();
            params.height = height;
            keyboardArea.setLayoutParams(params);
        }
        keyboardView.invalidateAllKeys();
    }

    /**
     * Reloads the letters of Utils.CurrentLang after a language was chosen (in-keyboard list,
     * language dialog or the app). The space bar shows the "KeyboardLangName" the chooser saved.
     */
    public void SetSelectKeyBoard() {
        symbolsPage = 0;
        if (langListView != null) {
            langListView.setVisibility(View.GONE);
        }
        loadKeyboard();
    }

    /**
     * A long press on space opens the language dialog. The dialog is started with the editor's
     * package (never this app's own), so it gets the new-task flags a start from a service needs.
     */
    @Override
    public void LongClickListenerForLanguageDialog(boolean longPressed) {
        if (!longPressed) {
            return;
        }
        EditorInfo info = getCurrentInputEditorInfo();
        String editorPackage = info != null && info.packageName != null && !info.packageName.equals(getPackageName()) ? info.packageName : "";
        OpenLanguageDialogActivity.start(this, new OpenLanguageDialogActivity.Params(OpenLanguageDialogActivity.Params.Mode.DIALOG), editorPackage);
    }

    // ---- Keys ----

    @Override
    public void onPress(int primaryCode) {
        // A new touch ends any long press whose key code was never delivered.
        Utils.deleteFlg = false;
        if (keyboardView != null) {
            keyboardView.pressEvent(primaryCode, getCurrentInputConnection());
        }
        playClick();
        vibrate();
    }

    @Override
    public void onRelease(int primaryCode) {
        // KeyboardView reports a release after every delivered key, repeats included; the delete
        // state is cleared by MyKeyboardView when the finger goes down or up.
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // After a swipe KeyboardView still delivers the key under the lifted finger: the traced
        // word is typed instead.
        if (commitSwipeWord()) {
            return;
        }
        // MyKeyboardView's long press sets deleteFlg and returns false, so KeyboardView still
        // delivers the pressed key when it is released: that delivery is dropped. The long press
        // already typed its popup character (or opened the popup or the language dialog). A held
        // delete key repeats and is never delivered on release, so it keeps deleting.
        if (Utils.deleteFlg) {
            Utils.deleteFlg = false;
            if (primaryCode != Keyboard.KEYCODE_DELETE) {
                return;
            }
        }
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                handleDelete(ic);
                break;
            case Keyboard.KEYCODE_SHIFT:
                caps = !caps;
                autoCaps = false;
                if (languageLayouts(Utils.CurrentLang)[2] != 0 && symbolsPage == 0) {
                    loadKeyboard();
                } else if (keyboardView != null) {
                    keyboardView.invalidateAllKeys();
                }
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                symbolsPage = symbolsPage == 0 ? 1 : 0;
                loadKeyboard();
                break;
            case Keyboard.KEYCODE_ALT:
                symbolsPage = symbolsPage == 1 ? 2 : 1;
                loadKeyboard();
                break;
            case Keyboard.KEYCODE_DONE:
                handleEnter(ic);
                break;
            default:
                if (primaryCode > 0) {
                    commitCode(ic, primaryCode);
                }
                break;
        }
        updateSuggestions(primaryCode);
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null && text != null) {
            ic.commitText(text, 1);
            myTypedText.setLength(0);
        }
    }

    // A fast trace ends as a fling, which KeyboardView reports instead of the key: the traced
    // word (Utils.SwipeWords) is typed all the same.
    @Override
    public void swipeLeft() {
        commitSwipeWord();
    }

    @Override
    public void swipeRight() {
        commitSwipeWord();
    }

    @Override
    public void swipeDown() {
        commitSwipeWord();
    }

    @Override
    public void swipeUp() {
        commitSwipeWord();
    }

    /**
     * Commits the character of a key: the selected fancy-font glyph while fancy fonts are applied
     * (the same lookup MyKeyboardView draws with), else the character, in upper case with shift.
     */
    public void commitCode(InputConnection ic, int code) {
        if (ic == null) {
            return;
        }
        String text = null;
        if (Utils.isApplyFancy && isFancyFontDisplay && Utils.isEnglish() && FancyFont.myValues != null) {
            int fancyCode = caps && code >= 'a' && code <= 'z' ? code - 32 : code;
            text = FancyFont.myValues.get(fancyCode);
        }
        if (text == null) {
            int out = caps && hasCase(code) ? Character.toUpperCase(code) : code;
            text = new String(Character.toChars(out));
        }
        ic.commitText(text, 1);
        if (Character.isLetterOrDigit(code) || Character.getType(code) == Character.NON_SPACING_MARK
                || Character.getType(code) == Character.COMBINING_SPACING_MARK) {
            myTypedText.append(text);
        } else {
            myTypedText.setLength(0);
        }
        if (autoCaps && Character.isLetter(code)) {
            caps = false;
            autoCaps = false;
            if (keyboardView != null) {
                keyboardView.invalidateAllKeys();
            }
        }
        if (code == ' ' || code == '.' || code == '!' || code == '?') {
            updateAutoCaps();
        }
    }

    /**
     * Letters whose script has upper case. Georgian letters keep their form, as the keyboard
     * shows them.
     */
    public static boolean hasCase(int code) {
        if (!Character.isLowerCase(code)) {
            return false;
        }
        Character.UnicodeScript script = Character.UnicodeScript.of(code);
        return script == Character.UnicodeScript.LATIN || script == Character.UnicodeScript.GREEK
                || script == Character.UnicodeScript.CYRILLIC || script == Character.UnicodeScript.ARMENIAN;
    }

    /**
     * Deletes the selection, else the character before the cursor; a delete key held past
     * DELETE_WORD_AFTER repeats removes a word at a time.
     */
    public void handleDelete(InputConnection ic) {
        if (ic == null) {
            return;
        }
        DELETE_CODE_COUNTER++;
        CharSequence selected = ic.getSelectedText(0);
        CharSequence deleted;
        if (!TextUtils.isEmpty(selected)) {
            deleted = selected;
            ic.commitText("", 1);
        } else {
            CharSequence before = ic.getTextBeforeCursor(DELETE_CODE_COUNTER > DELETE_WORD_AFTER ? 64 : 2, 0);
            if (TextUtils.isEmpty(before)) {
                // Nothing before the cursor in the text: the editor may still handle the key.
                sendDownUpKeyEvents(android.view.KeyEvent.KEYCODE_DEL);
                myTypedText.setLength(0);
                return;
            }
            int count;
            if (DELETE_CODE_COUNTER > DELETE_WORD_AFTER) {
                int end = before.length();
                int start = end;
                while (start > 0 && Character.isWhitespace(before.charAt(start - 1))) {
                    start--;
                }
                while (start > 0 && !Character.isWhitespace(before.charAt(start - 1))) {
                    start--;
                }
                count = end - start;
            } else {
                count = Character.isLowSurrogate(before.charAt(before.length() - 1)) && before.length() > 1 ? 2 : 1;
            }
            deleted = before.subSequence(before.length() - count, before.length());
            ic.deleteSurroundingText(count, 0);
        }
        TextforHandleDelete = TextforHandleDelete == null ? deleted.toString() : deleted + TextforHandleDelete;
        if (myTypedText.length() > 0) {
            myTypedText.setLength(Math.max(0, myTypedText.length() - deleted.length()));
        }
        updateAutoCaps();
    }

    /**
     * Enter runs the editor's action (go, search, send, next, done) unless the editor asks for
     * plain line breaks; then it types a new line.
     */
    public void handleEnter(InputConnection ic) {
        if (ic == null) {
            return;
        }
        myTypedText.setLength(0);
        if (!sendDefaultEditorAction(true)) {
            ic.commitText("\n", 1);
        }
        updateAutoCaps();
    }

    /**
     * With auto-capitalization on (preference "capsEnable"), shift turns on at the start of a
     * sentence and goes off after the next letter.
     */
    public void updateAutoCaps() {
        if (!Utils.isCapsOn || symbolsPage != 0 || isNumPwd || isEmailAddress || !Utils.isEnglishCharacter()) {
            return;
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        boolean sentenceStart = ic.getCursorCapsMode(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) != 0;
        if (sentenceStart && !caps) {
            caps = true;
            autoCaps = true;
        } else if (!sentenceStart && autoCaps) {
            caps = false;
            autoCaps = false;
        } else {
            return;
        }
        if (keyboardView != null) {
            keyboardView.invalidateAllKeys();
        }
    }

    // ---- Theme ----

    /**
     * Applies the theme the app saved. Key images of a downloaded, DIY or plugin theme
     * ("evdaLixSelected") come from the files named by the key_*, delkey_*, dot*, spacekey_* and
     * popup_bg preferences; any image that is missing, and every image of the built-in theme, comes
     * from the app's own drawables. Keys take the "KeyTrans" alpha; text colour, font, shadow and
     * preview settings are read by MyKeyboardView.init().
     */
    public void applyTheme() {
        if (keyboardView == null) {
            return;
        }
        readSettings();
        boolean themeFiles = PreferenceManager.getBooleanData(this, "evdaLixSelected", false);
        int alpha = PreferenceManager.getIntData(this, "KeyTrans", 255);
        NinePatchDrawable keyUnpressed = themeKey(themeFiles, "key_unpresed_bitmap", R.drawable.key_unpresed28, alpha);
        NinePatchDrawable keyPressed = themeKey(themeFiles, "key_presed_bitmap", R.drawable.key_presed28, alpha);
        NinePatchDrawable delUnpressed = themeKey(themeFiles, "del_unpresed_bitmap", R.drawable.delkey_unpresed28, alpha);
        NinePatchDrawable delPressed = themeKey(themeFiles, "delkey_presed_bitmap", R.drawable.delkey_presed28, alpha);
        NinePatchDrawable dotUnpressed = themeKey(themeFiles, "dot_unpresed_bitmap", R.drawable.dotkey_unpresed28, alpha);
        NinePatchDrawable dotPressed = themeKey(themeFiles, "dotkey_presed_bitmap", R.drawable.dotkey_presed28, alpha);
        NinePatchDrawable spaceUnpressed = themeKey(themeFiles, "spacekey_unpresed", R.drawable.spacekey_unpresed28, alpha);
        NinePatchDrawable spacePressed = themeKey(themeFiles, "spacekey_presed", R.drawable.spacekey_presed28, alpha);
        // A theme has no side-key images: its delete-key images serve the shift, ?123 and enter
        // keys too.
        NinePatchDrawable sideUnpressed = themeKey(themeFiles, "del_unpresed_bitmap", R.drawable.sidekey_unpresed28, alpha);
        NinePatchDrawable sidePressed = themeKey(themeFiles, "delkey_presed_bitmap", R.drawable.sidekey_presed28, alpha);
        Drawable previewBg = null;
        if (themeFiles) {
            Bitmap popup = decodeFile(PreferenceManager.getStringData(this, "popup_bg", ""));
            if (popup != null) {
                previewBg = ninePatchOf(popup);
            }
        }
        if (previewBg == null) {
            previewBg = getResources().getDrawable(R.drawable.popup_bg28);
        }
        keyboardView.setOnlineKeyboard(keyUnpressed, keyPressed, icon(R.drawable.btn_space20), icon(R.drawable.btn_shift_off20),
                icon(R.drawable.btn_shift_on20), icon(R.drawable.btn_back20), icon(R.drawable.btn_enter20), previewBg,
                icon(R.drawable.arrow_2), icon(R.drawable.arrow_1), icon(R.drawable.arrow_4), icon(R.drawable.arrow_3),
                spacePressed, spaceUnpressed, delPressed, delUnpressed, sidePressed, sideUnpressed, dotUnpressed, dotPressed);
        keyboardView.init();
        keyboardView.setPopup();
        keyboardView.setPopup1();
        keyboardView.invalidateAllKeys();
        applyBackground();
        applyMenuIcons();
    }

    public NinePatchDrawable icon(int resId) {
        return (NinePatchDrawable) getResources().getDrawable(resId);
    }

    /**
     * A key image: the theme file named by the preference when themeFiles is set and the file
     * decodes, else the built-in drawable; with the key alpha applied.
     */
    public NinePatchDrawable themeKey(boolean themeFiles, String prefKey, int fallbackRes, int alpha) {
        NinePatchDrawable drawable = null;
        if (themeFiles) {
            Bitmap bitmap = decodeFile(PreferenceManager.getStringData(this, prefKey, ""));
            if (bitmap != null) {
                drawable = ninePatchOf(bitmap);
            }
        }
        if (drawable == null) {
            drawable = (NinePatchDrawable) getResources().getDrawable(fallbackRes).mutate();
        }
        drawable.setAlpha(alpha);
        return drawable;
    }

    public static Bitmap decodeFile(String path) {
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        // Read as a plain stream rather than through the file's descriptor.
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w(TAG, "decode " + path + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * A theme image as a nine-patch: a compiled nine-patch keeps its own chunk, a plain image
     * stretches its middle third both ways.
     */
    public NinePatchDrawable ninePatchOf(Bitmap bitmap) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            chunk = stretchMiddleChunk(bitmap.getWidth(), bitmap.getHeight());
        }
        return new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null);
    }

    /**
     * A serialized nine-patch chunk (Res_png_9patch) with one stretchable band on each axis,
     * over the middle third, no padding and no fixed colours.
     */
    public static byte[] stretchMiddleChunk(int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocate(32 + 2 * 4 + 2 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) 2);
        buffer.put((byte) 2);
        buffer.put((byte) 9);
        // Offsets of the x divs, the y divs, then padding left, right, top, bottom and the
        // colours offset: recomputed when the chunk is read, so they stay 0 here.
        for (int i = 0; i < 7; i++) {
            buffer.putInt(0);
        }
        buffer.putInt(width / 3);
        buffer.putInt(width - width / 3);
        buffer.putInt(height / 3);
        buffer.putInt(height - height / 3);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(1);
        }
        return buffer.array();
    }

    /**
     * The keyboard background: "keyboard_bg_path" when that file exists (a GIF animates; a DIY GIF
     * theme without one uses "keyboardGif_bg_image"), else "iv_img_bg", an asset path such as
     * background/bg_1.png or a file.
     */
    public void applyBackground() {
        if (backgroundView == null) {
            return;
        }
        String path = PreferenceManager.getStringData(this, "keyboard_bg_path", "");
        if ((path == null || path.isEmpty()) && PreferenceManager.getBooleanData(this, "diy_bg", false)) {
            path = PreferenceManager.getStringData(this, "keyboardGif_bg_image", "");
        }
        if (path == null || !new File(path).isFile()) {
            path = PreferenceManager.getStringData(this, "iv_img_bg", "");
        }
        try {
            if (path != null && path.toLowerCase().endsWith(".gif") && new File(path).isFile()) {
                Glide.with(getApplicationContext()).asGif().load(new File(path)).into(backgroundView);
                return;
            }
            Bitmap bitmap = decodeFile(path);
            if (bitmap == null && path != null && !path.isEmpty() && !path.startsWith("/")) {
                InputStream in = getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap != null) {
                backgroundView.setImageBitmap(bitmap);
            } else {
                backgroundView.setImageResource(R.drawable.keyboard_bg11);
            }
        } catch (IOException e) {
            Log.w(TAG, "keyboard background " + path + ": " + e.getMessage());
            backgroundView.setImageResource(R.drawable.keyboard_bg11);
        }
    }

    /**
     * Menu icon preference keys, in the order of the icons in the menu bar.
     */
    public static final String[] MENU_ICON_KEYS = {"ic_menu", "ic_zoom", "ic_user", "ic_glf", "ic_theme", "ic_fancy",
            "ic_setting", "ic_emoji", "ic_art", "ic_volume", "ic_voice", "ic_keyboard"};
    public static final int[] MENU_ICON_IDS = {R.id.ime_menu_menu, R.id.ime_menu_zoom, R.id.ime_menu_user, R.id.ime_menu_glf,
            R.id.ime_menu_theme, R.id.ime_menu_fancy, R.id.ime_menu_setting, R.id.ime_menu_emoji, R.id.ime_menu_art,
            R.id.ime_menu_volume, R.id.ime_menu_voice, R.id.ime_menu_keyboard};

    /**
     * A theme's own menu icons replace the built-in ones; with a saved menu colour
     * ("menu_color_check_save", "menu_color_final") the icons are tinted.
     */
    public void applyMenuIcons() {
        if (inputView == null) {
            return;
        }
        boolean tint = PreferenceManager.getBooleanData(this, "menu_color_check_save", false);
        int menuColor = PreferenceManager.getIntData(this, "menu_color_final", -1);
        for (int i = 0; i < MENU_ICON_KEYS.length; i++) {
            ImageView iconView = inputView.findViewById(MENU_ICON_IDS[i]);
            Bitmap bitmap = decodeFile(PreferenceManager.getStringData(this, MENU_ICON_KEYS[i], ""));
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
            }
            if (tint && menuColor != -1) {
                iconView.setColorFilter(menuColor, PorterDuff.Mode.SRC_IN);
            } else {
                iconView.clearColorFilter();
            }
        }
    }

    // ---- Sound, vibration, tap effects ----

    /**
     * Loads the key sound chosen in the app ("selectedSountID", 0 for none) into the sound pool.
     */
    public void loadSound() {
        int index = PreferenceManager.getIntData(this, "selectedSountID", 0);
        if (!PreferenceManager.getBooleanData(this, "soundEnable", true) || index <= 0 || index >= Utils.soundList.length) {
            return;
        }
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        }
        if (loadedSoundIndex != index) {
            soundId = soundPool.load(this, Utils.soundList[index], 1);
            loadedSoundIndex = index;
        }
    }

    /**
     * Plays the key sound when "soundEnable" is on, at the "soundProgress" volume (a step of the
     * 15-step media volume).
     */
    public boolean playClick() {
        if (!PreferenceManager.getBooleanData(this, "soundEnable", true)) {
            return false;
        }
        loadSound();
        if (soundPool == null || loadedSoundIndex != PreferenceManager.getIntData(this, "selectedSountID", 0)) {
            return false;
        }
        float volume = Math.min(1f, PreferenceManager.getFloatData(this, "soundProgress", 10f) / 15f);
        soundPool.play(soundId, volume, volume, 1, 0, 1f);
        return true;
    }

    /**
     * A short vibration per key when "vibEnable" is on.
     */
    public boolean vibrate() {
        if (!PreferenceManager.getBooleanData(this, "vibEnable", true)) {
            return false;
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(25);
            }
            return true;
        } catch (SecurityException e) {
            Log.w(TAG, "vibrate: " + e.getMessage());
            return false;
        }
    }

    /**
     * Loads the tap effect into the effect layer when "effect_on" or "effect_path" changed.
     */
    public void loadEffect() {
        if (effectView == null) {
            return;
        }
        boolean effectOn = PreferenceManager.getBooleanData(this, "effect_on", false);
        String effect = effectOn + ":" + PreferenceManager.getStringData(this, "effect_path", "");
        if (effectOn && !effect.equals(loadedEffect)) {
            effectView.refreshEffect();
            loadedEffect = effect;
        }
    }

    // ---- Menu and panels ----

    /**
     * Menu icons: settings and themes open the app, the keyboard icon lists the chosen languages,
     * the fancy icon lists the fancy fonts and the volume icon turns the key sound on and off. The
     * other icons belong to the panels.
     */
    public void setupMenu() {
        inputView.findViewById(R.id.ime_menu_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAppScreen(PreferenceActivity.class);
            }
        });
        inputView.findViewById(R.id.ime_menu_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAppScreen(ListEvdaLixActivity.class);
            }
        });
        inputView.findViewById(R.id.ime_menu_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLanguageList();
            }
        });
        inputView.findViewById(R.id.ime_menu_fancy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean open = fancyFontListView.getVisibility() != View.VISIBLE;
                closePanels();
                if (open) {
                    showFancyFontList();
                }
            }
        });
        // The volume icon turns the key sound on and off, as the Preferences sound switch does.
        inputView.findViewById(R.id.ime_menu_volume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.isSoundOn = !PreferenceManager.getBooleanData(SimpleIME.this, "soundEnable", true);
                PreferenceManager.saveData(SimpleIME.this, "soundEnable", Utils.isSoundOn);
            }
        });
        setupPanels();
    }

    public void startAppScreen(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void toggleLanguageList() {
        boolean open = langListView.getVisibility() != View.VISIBLE;
        closePanels();
        if (open) {
            Utils.setLangAdapter(this, null);
            langListView.setAdapter(Utils.langAdapter);
            langListView.setVisibility(View.VISIBLE);
        }
    }

    public void showFancyFontList() {
        fancyFontListView.setAdapter(new FancyFontAdapter(this, FancyFont.FancyFontList, getResources().getDisplayMetrics().widthPixels));
        fancyFontListView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the lists and the expanded panel, so the keys show.
     */
    public void closePanels() {
        if (inputView == null) {
            return;
        }
        langListView.setVisibility(View.GONE);
        fancyFontListView.setVisibility(View.GONE);
        new CloseStickerPanelListener(this).onClick(expandedView);
    }

    /**
     * A fancy font chosen in the list: typed letters then commit its glyphs. The last row opens
     * the download screen for more fonts.
     */
    public void FancyFontItemClick(int position) {
        if (position == FancyFont.FancyFontList.size() - 1) {
            startAppScreen(FancyFontDownloadActivity.class);
            return;
        }
        new FancyFont().SelectFancyFonts(position);
        Utils.SelectedFancyFont = position;
        Utils.isApplyFancy = true;
        if (fancyFontListView != null) {
            fancyFontListView.setVisibility(View.GONE);
        }
        if (keyboardView != null) {
            keyboardView.invalidateAllKeys();
        }
    }

    /**
     * Called after a long press on comma switched fancy fonts on or off: switching off closes
     * the fancy-font list; the keys redraw either way.
     */
    public void FancyFontButtonHide() {
        if (!Utils.isApplyFancy && fancyFontListView != null) {
            fancyFontListView.setVisibility(View.GONE);
        }
        if (keyboardView != null) {
            keyboardView.invalidateAllKeys();
        }
    }

    /**
     * A clip tapped in the clipboard list is typed.
     */
    public void addClip(String text) {
        commitPanelText(text);
    }

    /**
     * A template tapped in the template list is typed.
     */
    public void onTemplateItemClick(String text) {
        commitPanelText(text);
    }

    /**
     * No template starts with the filter text (Utils.tempTemplateItem): that text is offered as a
     * new template through the template panel's add view.
     */
    public void templateAddFunction() {
        String text = Utils.tempTemplateItem == null ? "" : Utils.tempTemplateItem.trim();
        templateToAdd = text.isEmpty() || templates.contains(text) ? null : text;
        if (templateAddView != null) {
            if (templateToAdd != null) {
                ((TextView) templateAddView).setText(getString(R.string.ime_template_add, templateToAdd));
            }
            templateAddView.setVisibility(templateToAdd == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The art text at this position of the art panel is typed.
     */
    public void clickeventHeartEmoji(int position) {
        if (position >= 0 && position < artTexts.size()) {
            commitPanelText(artTexts.get(position));
        }
    }

    public void commitPanelText(String text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null && text != null) {
            ic.commitText(text, 1);
            myTypedText.setLength(0);
        }
    }

    /**
     * A GIF sticker: committed as image content when the editor takes it, else shared through a
     * chooser, as StickerShareClickListener does for still images.
     */
    public void shareGif(String path) {
        try {
            Uri uri = FileProvider.getUriForFile(context, "com.customekeyboard.iphonekeyboard.provider", new File(path));
            if (isRichContentImgSupported && AbstractKeyboardUtils.commitContent(this, uri, "image/gif")) {
                return;
            }
            File copy = GifskeyUtils.makeDirectoryAndCreateFile(context, ".gif");
            GifskeyUtils.copyFile(new File(path), copy);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/gif");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.customekeyboard.iphonekeyboard.provider", copy));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, "Share via");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            Log.w(TAG, "shareGif " + path + ": " + e.getMessage());
        }
    }

    // ---- In-keyboard panels and the screens the menu opens ----

    /**
     * The most recent copies the clipboard panel keeps.
     */
    public static final int MAX_CLIPS = 20;
    public ListView clipListView;
    public View templatePanel;
    public ListView templateListView;
    public GridView artGridView;
    public View stickerPanel;
    public LinearLayout stickerPackTabs;
    public RecyclerView stickerGridView;
    public RecyclerView gifGridView;
    /**
     * Texts copied while the keyboard runs, newest first; kept in the "ClipList" preference.
     */
    public ArrayList<String> clips = new ArrayList<>();
    public ClipboardAdapter clipboardAdapter;
    public TemplateAdapter templateAdapter;
    /**
     * The stickers of the pack shown in the sticker panel.
     */
    public ArrayList<StickerEmojiModel> stickers = new ArrayList<>();
    public GifSearchAdapter gifSearchAdapter;
    public GifSearchPresenter gifSearchPresenter;
    public ClipboardManager clipboardManager;
    public ClipboardManager.OnPrimaryClipChangedListener clipListener;
    public SpeechRecognizer speechRecognizer;

    /**
     * The fancy fonts downloaded earlier: the app saves the glyph sets ("FancyList", serialized)
     * and their names ("FancyFontList", JSON) together; without them the built-in sets are used.
     */
    public void restoreFancyFonts() {
        String sets = PreferenceManager.getStringData(this, "FancyList", "");
        String names = PreferenceManager.getStringData(this, "FancyFontList", "");
        if (sets != null && !sets.isEmpty() && names != null && !names.isEmpty()) {
            try {
                ArrayList<String[]> savedSets = (ArrayList<String[]>) ObjectSerializer.deserialize(sets);
                JSONArray array = new JSONArray(names);
                ArrayList<String> savedNames = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    savedNames.add(array.getString(i));
                }
                if (savedSets != null && !savedSets.isEmpty()) {
                    FancyFont.stringarr.clear();
                    FancyFont.stringarr.addAll(savedSets);
                    FancyFont.FancyFontList.clear();
                    FancyFont.FancyFontList.addAll(savedNames);
                    return;
                }
            } catch (Exception e) {
                Log.w(TAG, "FancyList: " + e.getMessage());
            }
        }
        if (FancyFont.stringarr.isEmpty()) {
            FancyFont.addFont();
        }
    }

    /**
     * Reads the saved clips and phrases and the art texts, and starts keeping copied texts.
     */
    public void restorePanels() {
        clips = readList("ClipList");
        templates = readList("ime_templates");
        if (templates.isEmpty()) {
            templates.addAll(Arrays.asList(getResources().getStringArray(R.array.ime_templates)));
        }
        artTexts = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ime_art_texts)));
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    keepClip();
                }
            };
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }
    }

    public ArrayList<String> readList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String saved = PreferenceManager.getStringData(this, key, "");
        if (saved == null || saved.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            Log.w(TAG, key + ": " + e.getMessage());
        }
        return list;
    }

    public void saveList(String key, ArrayList<String> list) {
        PreferenceManager.saveData(this, key, new JSONArray(list).toString());
    }

    /**
     * A text copied to the clipboard goes to the top of the clip list.
     */
    public void keepClip() {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(this);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        clips.remove(text.toString());
        clips.add(0, text.toString());
        while (clips.size() > MAX_CLIPS) {
            clips.remove(clips.size() - 1);
        }
        saveList("ClipList", clips);
        if (clipboardAdapter != null) {
            clipboardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Menu icons of the panels and of the screens the keyboard opens; the panel's tabs switch
     * between the panels, and "ABC" closes it.
     */
    public void setupPanels() {
        clipListView = inputView.findViewById(R.id.ime_clip_list);
        templatePanel = inputView.findViewById(R.id.ime_template_panel);
        templateListView = inputView.findViewById(R.id.ime_template_list);
        templateAddView = inputView.findViewById(R.id.ime_template_add);
        artGridView = inputView.findViewById(R.id.ime_art_grid);
        stickerPanel = inputView.findViewById(R.id.ime_sticker_panel);
        stickerPackTabs = inputView.findViewById(R.id.ime_sticker_packs);
        stickerGridView = inputView.findViewById(R.id.ime_sticker_grid);
        gifGridView = inputView.findViewById(R.id.ime_gif_grid);
        stickerGridView.setLayoutManager(new GridLayoutManager(this, 4));
        stickerGridView.setAdapter(new StickerTabImageDetailAdapter(this, stickers));
        stickerGridView.addOnItemTouchListener(new RecyclerItemClickListener(this, new StickerShareClickListener(this, stickers)));
        templateAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTemplate();
            }
        });
        View.OnClickListener menu = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.ime_menu_menu || id == R.id.ime_tab_clip) {
                    openClipboardPanel();
                } else if (id == R.id.ime_tab_template) {
                    openTemplatePanel();
                } else if (id == R.id.ime_menu_art || id == R.id.ime_tab_art) {
                    openArtPanel();
                } else if (id == R.id.ime_menu_emoji || id == R.id.ime_tab_sticker) {
                    openStickerPanel();
                } else if (id == R.id.ime_menu_glf || id == R.id.ime_tab_gif) {
                    openGifPanel();
                } else if (id == R.id.ime_tab_close) {
                    new CloseStickerPanelListener(SimpleIME.this).onClick(view);
                } else if (id == R.id.ime_menu_user) {
                    openContacts();
                } else if (id == R.id.ime_menu_zoom) {
                    startAppScreen(BrowserSearchActivity.class);
                } else if (id == R.id.ime_menu_voice) {
                    startVoiceTyping();
                }
            }
        };
        for (int id : new int[]{R.id.ime_menu_menu, R.id.ime_menu_art, R.id.ime_menu_emoji, R.id.ime_menu_glf, R.id.ime_menu_user,
                R.id.ime_menu_zoom, R.id.ime_menu_voice, R.id.ime_tab_clip, R.id.ime_tab_template, R.id.ime_tab_art,
                R.id.ime_tab_sticker, R.id.ime_tab_gif, R.id.ime_tab_close}) {
            inputView.findViewById(id).setOnClickListener(menu);
        }
        // A long press on the voice icon chooses the voice typing language.
        inputView.findViewById(R.id.ime_menu_voice).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                startAppScreen(VoiceTypingLangListActivity.class);
                return true;
            }
        });
    }

    /**
     * Shows one panel's content in the expanded panel over the keys.
     */
    public void showPanel(View content) {
        closePanels();
        ViewGroup group = (ViewGroup) expandedContentView;
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(View.GONE);
        }
        content.setVisibility(View.VISIBLE);
        new OpenStickerPanelListener(this).onClick(content);
    }

    public void openClipboardPanel() {
        clipboardAdapter = new ClipboardAdapter(this, clips);
        // The adapter's delete icon removes the clip from this list: keep the list saved.
        clipboardAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                saveList("ClipList", clips);
            }
        });
        clipListView.setAdapter(clipboardAdapter);
        showPanel(clipListView);
    }

    /**
     * The phrases, filtered by the text typed on the current line before the cursor.
     */
    public void openTemplatePanel() {
        templateToAdd = null;
        templateAddView.setVisibility(View.GONE);
        templateAdapter = new TemplateAdapter(this, templates, new TemplateClickListener(this));
        templateListView.setAdapter(templateAdapter);
        showPanel(templatePanel);
        templateAdapter.getFilter().filter(lineBeforeCursor());
    }

    public String lineBeforeCursor() {
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(200, 0);
        if (before == null) {
            return "";
        }
        String text = before.toString();
        return text.substring(text.lastIndexOf('\n') + 1);
    }

    /**
     * The text templateAddFunction offered becomes a phrase, and is kept.
     */
    public void addTemplate() {
        if (templateToAdd == null) {
            return;
        }
        templates.add(templateToAdd);
        saveList("ime_templates", templates);
        templateToAdd = null;
        templateAddView.setVisibility(View.GONE);
        if (templateAdapter != null) {
            templateAdapter.getFilter().filter(Utils.tempTemplateItem);
        }
    }

    public void openArtPanel() {
        ArrayList<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ime_art_items)));
        artGridView.setAdapter(new ArtAdapter(this, items, 0));
        showPanel(artGridView);
    }

    /**
     * The sticker packs downloaded in the app (folders of Data.sticker_file_path), one tab each;
     * the first pack is shown.
     */
    public void openStickerPanel() {
        stickerPackTabs.removeAllViews();
        File[] files = Data.sticker_file_path == null ? null : new File(Data.sticker_file_path).listFiles();
        ArrayList<File> packs = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    packs.add(file);
                }
            }
        }
        Collections.sort(packs);
        for (final File pack : packs) {
            TextView tab = new TextView(this);
            tab.setText(pack.getName());
            tab.setTextColor(Color.WHITE);
            int padding = getResources().getDimensionPixelSize(R.dimen.ime_suggestion_padding);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStickerPack(pack);
                }
            });
            stickerPackTabs.addView(tab);
        }
        stickers.clear();
        if (!packs.isEmpty()) {
            showStickerPack(packs.get(0));
        }
        stickerGridView.getAdapter().notifyDataSetChanged();
        showPanel(stickerPanel);
    }

    /**
     * The PNG, JPG and GIF files of a pack; a file of the same name in its "thumb" folder is the
     * thumbnail.
     */
    public void showStickerPack(File pack) {
        stickers.clear();
        File[] files = pack.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                String type = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
                if (!file.isFile() || !(type.equals("png") || type.equals("jpg") || type.equals("gif"))) {
                    continue;
                }
                File thumb = new File(new File(pack, "thumb"), name);
                stickers.add(new StickerEmojiModel(name, file.getPath(), thumb.isFile() ? thumb.getPath() : file.getPath(), file.getPath(), type));
            }
        }
        stickerGridView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Trending GIFs from the same GIF client as the app's GIF tab; a tap shares the GIF.
     */
    public void openGifPanel() {
        if (gifSearchAdapter == null) {
            IGifSearchView view = new IGifSearchView() {
                @Override
                public void onReceiveSearchResultsSucceed(GifsResponse response, boolean isAppend) {
                    ArrayList<AbstractRVItem> items = new ArrayList<>();
                    for (int i = 0; i < response.getResults().size(); i++) {
                        items.add(new GifRVItem(GifSearchAdapter.TYPE_GIF, response.getResults().get(i)).setRelativePosition(i));
                    }
                    gifSearchAdapter.insert(items, isAppend);
                }

                @Override
                public void onReceiveSearchResultsFailed(BaseError error, boolean isAppend) {
                    if (!isAppend) {
                        gifSearchAdapter.notifyListEmpty();
                    }
                }
            };
            // The view is kept by the panel: the presenter and adapter hold it weakly.
            gifGridView.setTag(view);
            gifSearchAdapter = new GifSearchAdapter(view);
            gifSearchPresenter = new GifSearchPresenter(view);
            gifGridView.setLayoutManager(new TenorStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            gifGridView.setAdapter(gifSearchAdapter);
        }
        gifSearchPresenter.trending(18, "", false);
        showPanel(gifGridView);
    }

    /**
     * The contact screen sends the chosen contact to the editor's app; it takes the keyboard's
     * height.
     */
    public void openContacts() {
        EditorInfo info = getCurrentInputEditorInfo();
        Intent intent = new Intent(this, ContactListActivity.class);
        intent.putExtra("pkgName", info == null ? "" : info.packageName);
        intent.putExtra("kbdHeight", keyboardHeight());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Voice typing in the language chosen in VoiceTypingLangListActivity ("lang_pos"); the best
     * result is typed. Without the microphone permission the permission screen opens instead.
     */
    public void startVoiceTyping() {
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            startAppScreen(RecordAudio_Permission.class);
            return;
        }
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            return;
        }
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(new VoiceListener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, PreferenceManager.getStringData(this, "lang_pos", "en-IN"));
        speechRecognizer.startListening(intent);
    }

    public class VoiceListener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts != null && !texts.isEmpty()) {
                commitPanelText(texts.get(0));
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            Log.w(TAG, "voice typing error " + error);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }

    // ---- Suggestions ----

    /**
     * Most words the strip offers besides the typed one.
     */
    public static final int MAX_SUGGESTIONS = 3;
    /**
     * Knows the words of the dictionaries (for auto-correction) and the last finished word (for
     * next-word prediction).
     */
    public Suggest suggest;
    /**
     * The next words the app stored from words.txt.
     */
    public NextWordDictionary nextWordDictionary;
    /**
     * The words of the contact names, read when contacts suggestion is on and READ_CONTACTS is
     * granted.
     */
    public final List<String> contactWords = new CopyOnWriteArrayList<>();

    /**
     * Loads the word sources once per service: the word list Utils.SuggestionWords (word_new.txt),
     * the dictionaries that tell the known words, and the store of next words.
     */
    public void setupSuggestions() {
        if (Utils.SuggestionWords.isEmpty()) {
            new DictionaryLoad(this).execute();
        }
        suggest = new Suggest(this);
        ExternalDictionaryFactory factory = AppMain.getExternalDictionaryFactory(this);
        if (factory != null) {
            suggest.setupSuggestionsForKeyboard(factory.getBuildersForKeyboard(this), new DictionaryBackgroundLoader.Listener() {
                @Override
                public void onDictionaryLoadingStarted(Dictionary dictionary) {
                }

                @Override
                public void onDictionaryLoadingDone(Dictionary dictionary) {
                }

                @Override
                public void onDictionaryLoadingFailed(Dictionary dictionary, Throwable exception) {
                    Log.w(TAG, "dictionary " + dictionary.getDictionaryName() + ": " + exception.getMessage());
                }
            });
        }
        nextWordDictionary = new NextWordDictionary(this, "en");
    }

    /**
     * On each editor: auto-correction follows AUTO_CURRACT_ENABLE, prediction starts a new
     * sentence, the stored next words and the contact names are read again (the app may have
     * changed them), swipe typing follows swipeEnable and the strip is cleared.
     */
    public void resetSuggestions() {
        suggest.setCorrectionMode(PreferenceManager.getBooleanData(this, PreferenceKeys.AUTO_CURRACT_ENABLE, false), 2, 3, 1);
        suggest.resetNextWordSentence();
        final boolean contacts = PreferenceManager.getBooleanData(this, PreferenceKeys.CONTACTS_SUGGESTION_ENABLE, false)
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                nextWordDictionary.load();
                loadContactWords(contacts);
            }
        });
        if (keyboardView != null) {
            keyboardView.enableSwipe = Utils.swipeEnable;
        }
        setSuggestions(null, false, false, false);
    }

    public void loadContactWords(boolean enabled) {
        ArrayList<String> words = new ArrayList<>();
        if (enabled) {
            try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    for (String part : name == null ? new String[0] : name.trim().split("\\s+")) {
                        if (!part.isEmpty() && !words.contains(part)) {
                            words.add(part);
                        }
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "contacts: " + e.getMessage());
            }
        }
        contactWords.clear();
        contactWords.addAll(words);
    }

    /**
     * A copy of Utils.SuggestionWords, which DictionaryLoad may still be filling.
     */
    public static ArrayList<String> wordList() {
        ArrayList<String> words = new ArrayList<>();
        for (int i = 0, n = Utils.SuggestionWords.size(); i < n; i++) {
            String word = Utils.SuggestionWords.get(i);
            if (word != null && !word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * After a key: while a word is typed the strip shows it with the list words it starts (in its
     * case), and the contact names it starts when "isWordPrediction" is on. A space ends the word: with "isWordPrediction" on it is
     * auto-corrected (when AUTO_CURRACT_ENABLE is on) and the strip offers the words stored after
     * it. A sentence end starts prediction anew.
     */
    public void updateSuggestions(int code) {
        if (suggestionView == null || suggest == null) {
            return;
        }
        if (!tmpShowSuggestion) {
            setSuggestions(null, false, false, false);
            return;
        }
        boolean prediction = PreferenceManager.getBooleanData(this, "isWordPrediction", true);
        if (code == '.' || code == '!' || code == '?' || code == Keyboard.KEYCODE_DONE) {
            suggest.resetNextWordSentence();
        }
        if (myTypedText.length() > 0) {
            String typed = myTypedText.toString();
            ArrayList<String> words = new ArrayList<>();
            words.add(typed);
            String prefix = typed.toLowerCase(Locale.ROOT);
            boolean upper = Character.isUpperCase(typed.charAt(0));
            ArrayList<String> candidates = new ArrayList<>(prediction ? contactWords : new ArrayList<String>());
            for (String word : wordList()) {
                candidates.add(upper ? capitalize(word) : word);
            }
            for (String word : candidates) {
                if (words.size() > MAX_SUGGESTIONS) {
                    break;
                }
                if (word.toLowerCase(Locale.ROOT).startsWith(prefix) && !words.contains(word)) {
                    words.add(word);
                }
            }
            setSuggestions(words, false, false, false);
        } else if (code == ' ' && prediction) {
            String finished = wordBeforeSpace();
            showNextWords(finished == null ? null : autoCorrect(finished));
        } else {
            setSuggestions(null, false, false, false);
        }
    }

    public static String capitalize(String word) {
        return word.isEmpty() ? word : word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1);
    }

    /**
     * The word just ended by the space before the cursor, or null.
     */
    public String wordBeforeSpace() {
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(48, 0);
        if (before == null || before.length() < 2 || before.charAt(before.length() - 1) != ' ') {
            return null;
        }
        int end = before.length() - 1;
        int start = end;
        while (start > 0 && Character.isLetterOrDigit(before.charAt(start - 1))) {
            start--;
        }
        return start == end ? null : before.subSequence(start, end).toString();
    }

    /**
     * With auto-correction on (AUTO_CURRACT_ENABLE), an unknown word before the space is replaced
     * by the closest list word. Returns the word as it now stands.
     */
    public String autoCorrect(String word) {
        String correction = suggest.getCorrection(word, wordList());
        InputConnection ic = getCurrentInputConnection();
        if (correction == null || ic == null) {
            return word;
        }
        if (Character.isUpperCase(word.charAt(0))) {
            correction = capitalize(correction);
        }
        ic.deleteSurroundingText(word.length() + 1, 0);
        ic.commitText(correction + " ", 1);
        return correction;
    }

    /**
     * The strip offers the words stored after the word just finished (none at a sentence start).
     */
    public void showNextWords(String finished) {
        suggest.setPreviousWord(finished);
        setSuggestions(suggest.getNextWords(nextWordDictionary, MAX_SUGGESTIONS), false, false, false);
    }

    /**
     * The word traced over the keys (Utils.SwipeWords, set by MyKeyboardView when the finger
     * lifts) is resolved against the word list and typed, after a space when it follows a word;
     * the strip offers the other words the trace fits, and a tap on one replaces it. Returns
     * false when no traced word waits.
     */
    public boolean commitSwipeWord() {
        if (!Utils.isSwipe) {
            return false;
        }
        Utils.isSwipe = false;
        String traced = Utils.SwipeWords == null ? "" : Utils.SwipeWords.toLowerCase(Locale.ROOT);
        Utils.SwipeWords = "";
        InputConnection ic = getCurrentInputConnection();
        if (traced.length() < 2 || ic == null) {
            return false;
        }
        CopyOfSnippetModel model = new CopyOfSnippetModel(new String[]{traced});
        String word = model.getInstance(wordList(), 0, traced.toCharArray());
        if (caps) {
            word = capitalize(word);
        }
        CharSequence before = ic.getTextBeforeCursor(1, 0);
        if (before != null && before.length() > 0 && Character.isLetterOrDigit(before.charAt(0))) {
            ic.commitText(" ", 1);
        }
        ic.commitText(word, 1);
        myTypedText.setLength(0);
        myTypedText.append(word);
        ArrayList<String> words = new ArrayList<>();
        words.add(word);
        for (String other : model.getSuggestionList()) {
            if (words.size() > MAX_SUGGESTIONS) {
                break;
            }
            if (!other.equalsIgnoreCase(word)) {
                words.add(caps ? capitalize(other) : other);
            }
        }
        setSuggestions(words, false, false, false);
        return true;
    }

    /**
     * Emoji offered (by the stored next words or an online reply) are kept only with
     * "isEmojiSuggestion".
     */
    public static boolean isEmoji(String word) {
        boolean symbol = false;
        for (int i = 0; i < word.length(); i = word.offsetByCodePoints(i, 1)) {
            int codePoint = word.codePointAt(i);
            if (Character.isLetterOrDigit(codePoint)) {
                return false;
            }
            symbol |= Character.getType(codePoint) == Character.OTHER_SYMBOL;
        }
        return symbol;
    }

    /**
     * Shows words in the suggestion strip in place of the menu; no words, or an editor without
     * suggestions, bring the menu back. The flags (completions, typed word valid, minimal
     * suggestion) do not change the strip.
     */
    public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid, boolean haveMinimalSuggestion) {
        if (suggestionView == null) {
            return;
        }
        if (suggestions != null && !PreferenceManager.getBooleanData(this, "isEmojiSuggestion", false)) {
            ArrayList<String> words = new ArrayList<>();
            for (String word : suggestions) {
                if (!isEmoji(word)) {
                    words.add(word);
                }
            }
            suggestions = words;
        }
        if (!tmpShowSuggestion || suggestions == null || suggestions.isEmpty()) {
            suggestionView.clear();
            suggestionView.setVisibility(View.GONE);
            mainMenu.setVisibility(View.VISIBLE);
            return;
        }
        suggestionView.setSuggestions(suggestions);
        suggestionView.setVisibility(View.VISIBLE);
        mainMenu.setVisibility(View.GONE);
    }

    /**
     * After a long-press popup typed a character (code is the key's own code) the typed word is
     * read back from the editor, since the popup commits without onKey.
     */
    public void showhintnewkeyboard(int code, boolean fromSwipe, String word, boolean replace) {
        myTypedText.setLength(0);
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(48, 0);
        if (before != null) {
            int start = before.length();
            while (start > 0 && Character.isLetterOrDigit(before.charAt(start - 1))) {
                start--;
            }
            myTypedText.append(before.subSequence(start, before.length()));
        }
        updateSuggestions(code);
    }

    /**
     * A suggestion tapped in the strip replaces the typed word, followed by a space; the strip
     * then offers the words that follow it.
     */
    public void pickSuggestion(String word) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || word == null) {
            return;
        }
        if (myTypedText.length() > 0) {
            ic.deleteSurroundingText(myTypedText.length(), 0);
        }
        ic.commitText(word + " ", 1);
        myTypedText.setLength(0);
        if (PreferenceManager.getBooleanData(this, "isWordPrediction", true)) {
            showNextWords(word);
        } else {
            setSuggestions(null, false, false, false);
        }
        updateAutoCaps();
    }

    /**
     * The suggestion strip: one tappable word per cell.
     */
    public static class CandidateView extends LinearLayout {
        public final SimpleIME ime;
        public final ArrayList<String> suggestions = new ArrayList<>();

        public CandidateView(SimpleIME ime) {
            super(ime);
            this.ime = ime;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
        }

        public void clear() {
            suggestions.clear();
            removeAllViews();
        }

        public void setSuggestions(List<String> words) {
            clear();
            int padding = getResources().getDimensionPixelSize(R.dimen.ime_suggestion_padding);
            for (final String word : words) {
                suggestions.add(word);
                TextView cell = new TextView(getContext());
                cell.setText(word);
                cell.setSingleLine(true);
                cell.setEllipsize(TextUtils.TruncateAt.END);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(padding, 0, padding, 0);
                cell.setTextColor(Utils.textColorCode);
                // "suggestion_size" as the DIY screen previews it.
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        PreferenceManager.getIntData(getContext(), "suggestion_size", Utils.suggestiontextsize) * 0.3f);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ime.pickSuggestion(word);
                    }
                });
                addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }
}
