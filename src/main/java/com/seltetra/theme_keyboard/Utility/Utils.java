package com.seltetra.theme_keyboard.Utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.Model.ThemeSaveTmpModel;
import com.seltetra.theme_keyboard.activity.LanguagesListActivity;
import com.seltetra.theme_keyboard.adapter.KeypadLangListAdapter;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.view.MyKeyboardView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * State shared by the app screens and the keyboard service, plus small helpers. Fields hold the
 * in-memory copy of settings that are also stored through PreferenceManager; -1 in a colour or
 * height field means nothing has been chosen yet.
 */
public class Utils {

    // Current theme, and the copy the DIY editor works on.
    public static ThemeSaveModel themeSaveModel;
    public static ThemeSaveTmpModel themeSaveTmpModel;
    public static String onlineSelectedThemePackageName = "";
    public static boolean evdaLixSelected = false;
    public static boolean isFontStyle = false;
    public static int CurrentFontStyle = 0;

    // Keyboard size. The default height is a third of the screen height, as the height screens use
    // for progress 50.
    public static int KeyboardHeight = Resources.getSystem().getDisplayMetrics().heightPixels / 3;
    public static int DynamicKeyboardHeight = -1;
    public static int DynamicKeyboardHeightLandScape = -1;
    public static int progressDefaultLand = 50;
    public static int w = Resources.getSystem().getDisplayMetrics().widthPixels;

    // Key text and colours.
    public static int keypadtextSize = 14;
    public static int suggestiontextsize = 50;
    public static int textColorCode = -1;
    public static int hintColorCode = -1;
    public static boolean isHintColorSet = false;
    public static int swipeColorCode = -1;
    public static int transparentKeytmp = 255;

    // Keyboard options.
    public static boolean swipeEnable = false;
    public static boolean isWordPrediction = true;
    public static boolean SuggestionView = true;
    public static boolean isCapsOn = false;
    public static boolean isPreviewEnabled = true;
    public static boolean popupAnim = false;
    public static boolean isSoundOn = false;
    public static boolean isVibrateOn = true;
    public static boolean emojisupport = false;

    // Key sounds. Position 0 is "no sound", so soundList[0] is never played.
    public static int selectedSountID = 0;
    public static float progress = 10f;
    public static float VolumeProgress = 10f;
    public static float mFxVolume = progress / 100.0f;
    public static int[] soundList = {0, R.raw.key_sound_1, R.raw.key_sound_2, R.raw.key_sound_3,
            R.raw.key_sound_4, R.raw.key_sound_5, R.raw.key_sound_6};
    public static int[] soundImageList = {R.drawable.ic_sound_0, R.drawable.ic_sound_1,
            R.drawable.ic_sound_2, R.drawable.ic_sound_3, R.drawable.ic_sound_4,
            R.drawable.ic_sound_5, R.drawable.ic_sound_6};

    // Languages. CurrentLang indexes ListEvdaLixActivity.langs_code.
    public static int CurrentLang = 0;
    public static int selectedLang = 0;
    public static String selectLangName = "English";
    public static int flg_lang_change = 0;
    public static ArrayList<String> langueges = new ArrayList<>(Arrays.asList("English"));
    public static KeypadLangListAdapter langAdapter;
    /**
     * Index = "indic_lang_flg": "English", then the Indic (transliterating) entries of langs_code
     * in their order and spelling.
     */
    public static String[] FullNameString = indicLanguageNames();
    /**
     * Languages whose keys are Latin letters, found in the langs_code name of CurrentLang.
     */
    public static final String[] LATIN_LANGUAGES = {"English", "Catalan", "Croatian", "Czech",
            "Danish", "Dutch", "French", "Finnish", "German", "Hungarian", "Italian", "Lithuanian",
            "Malay", "Norwegian", "Polish", "Portuguese", "Romanian", "Spanish", "Slovak", "Swedish",
            "talalog", "Turkish", "Vietnamese", "Estonian", "Icelandic", "Latvian"};

    // Typing state.
    public static ArrayList<String> SuggestionWords = new ArrayList<>();
    public static ArrayList<String> backupWord = new ArrayList<>();
    public static String SwipeWords = "";
    public static boolean isSwipe = false;
    public static boolean isMoving = false;
    public static boolean deleteFlg = false;
    public static boolean tmpdeletefalg = false;
    public static boolean isApplyFancy = false;
    public static int SelectedFancyFont = 0;
    public static String tempTemplateItem = "";

    // Key previews, created by MyKeyboardView.
    public static PopupWindow popup, popup1, popupnew;
    public static TextView tt, tt1;
    public static MyKeyboardView.LongpressListener LongpressListener;

    // Screens opened from the keyboard.
    public static boolean isSearchOpen = false;
    public static boolean isContactOpen = false;
    public static ArrayList<String> socialPackages = new ArrayList<>(Arrays.asList(
            "com.whatsapp", "com.whatsapp.w4b", "com.facebook.katana", "com.facebook.orca",
            "com.facebook.mlite", "com.instagram.android", "org.telegram.messenger",
            "com.twitter.android", "com.skype.raider", "com.viber.voip", "com.snapchat.android",
            "jp.naver.line.android", "com.tencent.mm", "com.kakao.talk", "com.imo.android.imoim"));
    public static ArrayList<String> msgAppPackageName = new ArrayList<>(Arrays.asList(
            "com.android.mms", "com.android.messaging", "com.google.android.apps.messaging",
            "com.samsung.android.messaging", "com.sonyericsson.conversations",
            "com.motorola.messaging", "com.htc.sense.mms"));

    /**
     * dp to pixels, plus 0.5 so that a cast to int rounds to the nearest pixel.
     */
    public static float dp2px(Resources resources, float dp) {
        return dp * resources.getDisplayMetrics().density + 0.5f;
    }

    public static float DpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * dp to whole pixels; negative dp give negative pixels, as the height screens use for
     * progress below 50.
     */
    public static int pxFromDp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable(Context context) {
        return Connectivity.isConnected(context);
    }

    /**
     * True while a network is connected or still connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static String[] indicLanguageNames() {
        if (ListEvdaLixActivity.langs_code.size() <= 0) {
            LanguagesListActivity.addLang_code();
        }
        ArrayList<String> names = new ArrayList<>();
        names.add("English");
        for (String language : ListEvdaLixActivity.langs_code) {
            if (language.contains("Indic")) {
                names.add(language);
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * The name of the current language in langs_code, or "" when CurrentLang is outside it.
     */
    public static String currentLangName() {
        if (ListEvdaLixActivity.langs_code.size() <= 0) {
            LanguagesListActivity.addLang_code();
        }
        if (CurrentLang < 0 || CurrentLang >= ListEvdaLixActivity.langs_code.size()) {
            return "";
        }
        return ListEvdaLixActivity.langs_code.get(CurrentLang);
    }

    /**
     * True for the English layouts (QWERTY, AZERTY, QWERTZ), the ones fancy fonts apply to.
     */
    public static boolean isEnglish() {
        return currentLangName().contains("English");
    }

    /**
     * True when the current language types Latin letters, so caps changes the key labels.
     */
    public static boolean isEnglishCharacter() {
        String name = currentLangName();
        for (String language : LATIN_LANGUAGES) {
            if (name.contains(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the device font can draw text. Before API 23 this compares the text with a glyph
     * no font has, which is drawn as the same empty box.
     */
    public static boolean isSupported(Context context, String text) {
        Paint paint = new Paint();
        paint.setTextSize(dp2px(context.getResources(), 16));
        if (Build.VERSION.SDK_INT >= 23) {
            return paint.hasGlyph(text);
        }
        Rect textBounds = new Rect();
        Rect missingBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        paint.getTextBounds("\uFFFF", 0, 1, missingBounds);
        return !textBounds.equals(missingBounds);
    }

    /**
     * Draws overlay, scaled to the size of base, on a copy of base. A null overlay gives a copy of
     * base; a null base gives overlay.
     */
    public static Bitmap MergeBitmap(Bitmap overlay, Bitmap base) {
        if (base == null) {
            return overlay;
        }
        Bitmap merged = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(base, 0, 0, null);
        if (overlay != null) {
            canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        }
        return merged;
    }

    /**
     * Builds the in-keyboard language list from langueges, with "More Languages" as its last row.
     * The keyboard service shows langAdapter; clickInterface may be null. The adapter keeps the
     * application context, since it outlives the screen that asked for it.
     */
    public static void setLangAdapter(Context context, KeypadLangListAdapter.lanClickInterface clickInterface) {
        ArrayList<String> rows = new ArrayList<>(langueges);
        rows.remove("More Languages");
        rows.add("More Languages");
        langAdapter = new KeypadLangListAdapter(context.getApplicationContext(), rows, clickInterface);
    }

    /**
     * The keyboard photo of every theme lives at one file, Theme_Download_Path/keyboard_image.png,
     * which ThemePrefrenceManager.setDefaultTheme stores as keyboard_bg_path.
     */
    public static String keyboardPhotoPath() {
        File folder = new File(Data.Theme_Download_Path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return Data.Theme_Download_Path + "/keyboard_image.png";
    }

    public static boolean savePhoto(Bitmap bitmap, File file) {
        try {
            FileOutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the photo of built-in theme themeNo, the themeNo-th image of assets/background, to
     * the keyboard photo file. Runs file work, so callers use a background thread.
     */
    public static void setPhoto(Context context, int themeNo) {
        try {
            String[] photos = context.getAssets().list("background");
            if (photos == null || themeNo < 0 || themeNo >= photos.length) {
                Log.w("msg", "setPhoto: no background photo " + themeNo);
                return;
            }
            InputStream in = context.getAssets().open("background/" + photos[themeNo]);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                savePhoto(bitmap, new File(keyboardPhotoPath()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the keyboard photo of an installed theme package (its drawable "keyboard_image") to
     * the keyboard photo file and stores that file as keyboard_bg_path.
     */
    public static void setPhotoFromEvdaLix(Context context, String packageName) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
            int id = resources.getIdentifier("keyboard_image", "drawable", packageName);
            if (id == 0) {
                Log.w("msg", "setPhotoFromEvdaLix: no keyboard_image in " + packageName);
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
            String photoPath = keyboardPhotoPath();
            if (bitmap != null && savePhoto(bitmap, new File(photoPath))) {
                PreferenceManager.saveData(context, "keyboard_bg_path", photoPath);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
