package com.seltetra.theme_keyboard.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.EnableDialog;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Fragment.BackgroundThemeFragment;
import com.seltetra.theme_keyboard.Fragment.EffectThemeFragment;
import com.seltetra.theme_keyboard.Fragment.FontThemeFragment;
import com.seltetra.theme_keyboard.Fragment.GifBackgroundThemeFragment;
import com.seltetra.theme_keyboard.Fragment.KeyThemeFragment;
import com.seltetra.theme_keyboard.Fragment.SoundThemeFragment;
import com.seltetra.theme_keyboard.LeakGuardHandlerWrapper;
import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.Model.CustomBgClass;
import com.seltetra.theme_keyboard.Model.CustomBgTitle;
import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.Model.ThemeSaveTmpModel;
import com.seltetra.theme_keyboard.UncachedInputMethodManagerUtils;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.adapter.DiyBgThemeAdpter;
import com.seltetra.theme_keyboard.adapter.DiyEffectThemeAdpter;
import com.seltetra.theme_keyboard.adapter.DiyFontThemeAdpter;
import com.seltetra.theme_keyboard.adapter.DiyKeyThemeAdpter;
import com.seltetra.theme_keyboard.adapter.DiySoundThemeAdpter;
import com.seltetra.theme_keyboard.adapter.TabTitlesAdapter;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.view.EffectView;
import com.seltetra.theme_keyboard.view.MyKeyBoard;
import com.seltetra.theme_keyboard.view.MyKeyboardView;
import com.yalantis.ucrop.UCrop;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import activity.listener.BitmapSaveThread;
import activity.listener.InputPickerDialogListener;
import activity.listener.InputSettingsListener;
import activity.listener.PreviewPermissionCallback;
import activity.listener.ThemeTabAdapter;

/**
 * The "create your own keyboard theme" screen. A live keyboard preview (MyKeyboardView over the
 * chosen background) sits above the settings panel of the current tab and the pager of the DIY tab
 * fragments. The tabs and their adapters call the preview setters below; SAVE writes the theme as
 * a DIY theme, a folder Data.DiyDefaultTheme + name + "/" holding Key/ (key and menu-icon images),
 * DiyPreview.jpg or DiyPreview.gif (the keyboard background), DiyBg.jpg and DiyResize.jpg (the
 * keyboard screenshot, full and small) and config.json, as DiyThemeListActivity, MyThemeFragment and
 * the DIY list adapters read them back, and then applies it.
 * <p>
 * Extras: "thmeEdit" (edit an existing theme), "fromTheme" ("static", "online", "sdcard" or
 * "diy"), "position", "themeName", "packName", "keyPath", "folderName", "fontPath", "textColor",
 * "hintColor", "menu_color_check_save", "menu_color_final", "text_shadow", "text_shadow_value",
 * "fromDiyList". The choices being edited live in Utils.themeSaveTmpModel, which the effect
 * adapters also update.
 */
public class DiyActivity extends AppCompatActivity {
    public static final String TAG = DiyActivity.class.getSimpleName();

    /**
     * Width limit of a cropped gallery or camera background (BackgroundThemeFragment): the screen
     * width, as the keyboard spans it.
     */
    public static int crop_weight = Resources.getSystem().getDisplayMetrics().widthPixels;

    /**
     * The file names of a DIY theme's Key folder, each with the preference it is applied under
     * (the same pairs CustomThemeAdapter.setDiyTheme and DiyListThemeAdapter use).
     */
    public static final String[][] KEY_FILES = {
            {"key_presed.png", "key_presed_bitmap"},
            {"key_unpresed.png", "key_unpresed_bitmap"},
            {"delkey_unpresed.png", "del_unpresed_bitmap"},
            {"delkey_presed.png", "delkey_presed_bitmap"},
            {"dotkey_unpresed.png", "dot_unpresed_bitmap"},
            {"dotkey_presed.png", "dotkey_presed_bitmap"},
            {"spacekey_unpresed.png", "spacekey_unpresed"},
            {"spacekey_presed.png", "spacekey_presed"},
            {"ic_menu.png", "ic_menu"},
            {"ic_zoom.png", "ic_zoom"},
            {"ic_user.png", "ic_user"},
            {"ic_glf.png", "ic_glf"},
            {"ic_theme.png", "ic_theme"},
            {"ic_fancy.png", "ic_fancy"},
            {"ic_setting.png", "ic_setting"},
            {"ic_emoji.png", "ic_emoji"},
            {"ic_art.png", "ic_art"},
            {"ic_volume.png", "ic_volume"},
            {"ic_voice.png", "ic_voice"},
            {"ic_keyboard.png", "ic_keyboard"},
            {"popup_bg.png", "popup_bg"}
    };

    /**
     * The message ImeSetupHandler polls with, and its period.
     */
    public static final int MSG_SHOW_IME_ENABLED_WIZARD = 0;
    public static final long SHOW_IME_WITH_DELAY = 200L;

    // Tabs. A new theme gets all six pages; an edited theme keeps its background and keys and gets
    // the font, sound and effect pages. Icons, titles and pages are in the same order.
    public String[] menuShortTitles = {"Background", "GIF", "Key", "Font", "Sound", "Effect"};
    public String[] fontSoundTitles = {"Font", "Sound", "Effect"};
    public int[] defaultIcons = {R.drawable.ic_gallery, R.drawable.ic_nav_gif_unpress, R.drawable.ic_diy,
            R.drawable.ic_setting_fontsmall_unpress, R.drawable.ic_speaker, R.drawable.off_effect};
    public int[] defaultSelectedIcons = {R.drawable.ic_gallery, R.drawable.ic_nav_gif_press, R.drawable.ic_diy,
            R.drawable.ic_setting_fontsmall_press, R.drawable.ic_speaker, R.drawable.off_effect};
    public int[] diyIcons = {R.drawable.ic_setting_fontsmall_unpress, R.drawable.ic_speaker, R.drawable.off_effect};
    public int[] diySelectedIcons = {R.drawable.ic_setting_fontsmall_press, R.drawable.ic_speaker, R.drawable.off_effect};

    // Extras.
    public boolean isEditMode;
    public boolean fromDiyList;
    public String fromTheme = "";
    public String editFolderName;
    public String editKeyFolder;

    // Views.
    public MaterialRippleLayout backLayout, saveLayout;
    public View previewLayout;
    public View bottomViewLayout;
    public FrameLayout keyboardArea;
    public LinearLayout keyboardOverlay;
    public LinearLayout menuBar;
    public ImageView bgImage, gifBgImage, previewCloseImage;
    public TextView hintText;
    public MyKeyboardView keyboardView;
    public EffectView effectView;
    public RecyclerView settingTitlesRecycler;
    public ListView settingListView;
    public MagicIndicator magicIndicator;
    public ViewPager mainViewPager;
    public ArrayList<ImageView> menuIcons = new ArrayList<>();

    // The settings panel of the current tab.
    public ArrayList<CustomBgTitle> settingTitles = new ArrayList<>();
    public String settingFrom = "";
    public int settingIndex;
    public BaseAdapter settingAdapter;
    public DiySoundThemeAdpter soundSettingAdapter;
    public LinearSnapHelper titleSnapHelper;

    // Background state. bgSource is the chosen picture before blur; a plain colour or a GIF
    // replaces it.
    public Bitmap bgSource;
    public Bitmap bgShown;
    public int blurRadius;
    public boolean isGif;
    public boolean gifChosen;

    // Keys chosen in this session: file name in a Key folder -> its path, and the folder.
    public HashMap<String, String> chosenKeyFiles = new HashMap<>();
    public String keyFolder;

    // Preview sound.
    public SoundPool previewSoundPool;
    public int previewSoundId;

    public ProgressDialog progressDialog, gifProgressDialog;
    public long lastClickTime = 0L;
    public boolean themeSaved;

    // The shared keyboard state the preview view reads (MyKeyboardView takes the hint-number
    // colour from Utils.textColorCode and the key text size from the "keypadtextSize" preference
    // on every draw). The preview writes through them and puts them back when leaving unsaved.
    public int savedTextColorCode;
    public int savedKeypadTextSize;

    public effectCallback touchEffectCallback = new effectCallback() {
        @Override
        public void changeTouchEffect() {
            // The effect adapter has stored the new effect under effect_path_tmp; the preview's
            // effect layer reloads it and then plays three sample touches.
            effectView.refreshEffect();
            new Handler().postDelayed(new DiyTouchRunnable(DiyActivity.this), 500);
        }
    };

    public gifDialogInterface gifDialog = new gifDialogInterface() {
        @Override
        public void show() {
            if (!gifProgressDialog.isShowing()) {
                gifProgressDialog.show();
            }
        }

        @Override
        public void dismiss() {
            if (gifProgressDialog.isShowing()) {
                gifProgressDialog.dismiss();
            }
        }
    };

    /**
     * Told by the DIY effect list once a new touch effect is ready (EffectListDIYAdapter).
     */
    public interface effectCallback {
        void changeTouchEffect();
    }

    /**
     * The waiting dialog of a GIF background download (GifThemeAdpterGrid).
     */
    public interface gifDialogInterface {
        void show();

        void dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tab fragments are built with this activity as their context and have no usable
        // no-argument constructor, so saved fragments are not restored: the pager builds them anew.
        super.onCreate(null);
        setContentView(R.layout.activity_diy);
        initViews();

        Intent intent = getIntent();
        isEditMode = intent.getBooleanExtra("thmeEdit", false);
        fromDiyList = intent.getBooleanExtra("fromDiyList", false);
        if (isEditMode && intent.getStringExtra("fromTheme") != null) {
            fromTheme = intent.getStringExtra("fromTheme");
        }

        savedTextColorCode = Utils.textColorCode;
        savedKeypadTextSize = PreferenceManager.getIntData(this, "keypadtextSize", 14);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        gifProgressDialog = new ProgressDialog(this);
        gifProgressDialog.setTitle("Downloading GIF");
        gifProgressDialog.setMessage("Loading...");
        gifProgressDialog.setCancelable(false);
        previewSoundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);

        Utils.themeSaveTmpModel = loadThemeValues(intent);
        resetTabPreferences();
        setupKeyboardPreview();
        applyModelToPreview();
        setupSettingPanel();
        setupTabs();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        previewCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopUp();
                previewLayout.setVisibility(View.GONE);
            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTheme();
            }
        });
    }

    public void initViews() {
        backLayout = findViewById(R.id.activity_diy_back);
        saveLayout = findViewById(R.id.activity_diy_save);
        previewLayout = findViewById(R.id.activity_diy_preview);
        bottomViewLayout = findViewById(R.id.activity_diy_setting);
        keyboardArea = findViewById(R.id.activity_diy_keyboard_area);
        keyboardOverlay = findViewById(R.id.activity_diy_keyboard_overlay);
        menuBar = findViewById(R.id.activity_diy_menu_bar);
        bgImage = findViewById(R.id.activity_diy_bg);
        gifBgImage = findViewById(R.id.activity_diy_gif_bg);
        previewCloseImage = findViewById(R.id.activity_diy_preview_close);
        hintText = findViewById(R.id.activity_diy_hint_text);
        keyboardView = findViewById(R.id.activity_diy_keyboard_view);
        // The tap effect layer plays the effect chosen on the effect tab (effect_path_tmp). It lies
        // between the background and the keys, so the keys still get the touches.
        effectView = new EffectView(this, true);
        keyboardArea.addView(effectView, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settingTitlesRecycler = findViewById(R.id.activity_diy_setting_titles);
        settingListView = findViewById(R.id.activity_diy_setting_list);
        magicIndicator = findViewById(R.id.activity_diy_tabs);
        mainViewPager = findViewById(R.id.activity_diy_pager);
    }

    /**
     * The starting values: the current keyboard settings for a new theme, and the edited theme's
     * own values in edit mode.
     */
    public ThemeSaveTmpModel loadThemeValues(Intent intent) {
        ThemeSaveTmpModel model = new ThemeSaveTmpModel();
        model.packName = intent.getStringExtra("packName") != null ? intent.getStringExtra("packName") : getPackageName();
        model.textColor = intent.getIntExtra("textColor", Color.WHITE);
        model.hintColor = intent.getIntExtra("hintColor", Color.WHITE);
        model.fontPath = "Default";
        model.isPreviewColorChange = false;
        model.live_preview_color = Color.BLACK;
        model.menu_color_check_save = intent.getBooleanExtra("menu_color_check_save", false);
        model.menu_color_final = intent.getIntExtra("menu_color_final", Color.WHITE);
        model.text_shadow = intent.getBooleanExtra("text_shadow", false);
        model.text_shadow_value = intent.getIntExtra("text_shadow_value", 0);
        model.KeyTrans = 255;
        model.selectedSountID = PreferenceManager.getIntData(this, "selectedSountID", 0);
        model.effect_on = false;
        model.effect_path = "";
        model.effect_pos = 0;
        model.prevEnable = PreferenceManager.getBooleanData(this, "prevEnable", true);
        model.suggestiontextsize = PreferenceManager.getIntData(this, "suggestion_size", Utils.suggestiontextsize);
        model.textsize = 14;
        model.keyboard_gif_bigPreview = "";
        model.keyboard_gif_smallPreview = "";
        model.gif_bg_image = "";
        model.keyboardHeight = PreferenceManager.getIntData(this, "height", Utils.KeyboardHeight);
        model.bgPath = "";

        if (fromTheme.equals("diy")) {
            editFolderName = intent.getStringExtra("folderName");
            editKeyFolder = intent.getStringExtra("keyPath");
            model.themeName = new File(editFolderName).getName();
            if (intent.getStringExtra("fontPath") != null) {
                model.fontPath = intent.getStringExtra("fontPath");
            }
            readDiyConfig(model, editFolderName + "/" + Data.DiyThemeDiyConfigName);
            if (new File(editFolderName + "/" + Data.DiyThemePreviewName).exists()) {
                model.bgPath = editFolderName + "/" + Data.DiyThemePreviewName;
            } else if (new File(editFolderName + "/" + Data.DiyThemeGifPreviewName).exists()) {
                model.bgPath = editFolderName + "/" + Data.DiyThemeGifPreviewName;
            }
        } else if (fromTheme.equals("sdcard")) {
            // A downloaded theme: its key images sit in the theme folder itself, its menu icons
            // in Top_Icons, its background is keyboard_image.gif or .webp.
            model.themeName = intent.getStringExtra("themeName");
            editKeyFolder = intent.getStringExtra("keyPath") != null ? intent.getStringExtra("keyPath") : Data.Theme_Download_Path + model.themeName;
            if (new File(editKeyFolder + "/keyboard_image.gif").exists()) {
                model.bgPath = editKeyFolder + "/keyboard_image.gif";
            } else {
                model.bgPath = editKeyFolder + "/keyboard_image.webp";
            }
            if (intent.getStringExtra("fontPath") != null) {
                model.fontPath = intent.getStringExtra("fontPath");
            } else {
                try {
                    JSONObject config = new JSONObject(readTextFile(editKeyFolder + "/config.json")).getJSONArray("Themes").getJSONObject(0);
                    model.fontPath = editKeyFolder + "/" + config.getString("font_file");
                } catch (Exception e) {
                    Log.w(TAG, "no font in the theme's config.json: " + e.getMessage());
                }
            }
        } else if (fromTheme.equals("online")) {
            model.themeName = intent.getStringExtra("themeName");
            try {
                Resources resources = getPackageManager().getResourcesForApplication(model.packName);
                // The plugin's font is the one MyThemeAdapter downloads to the font folder.
                String fontName = resources.getString(resources.getIdentifier("font_path", "string", model.packName));
                if (new File(Data.file_path + Data.font_file_path + fontName).exists()) {
                    model.fontPath = Data.file_path + Data.font_file_path + fontName;
                }
            } catch (Exception e) {
                Log.w(TAG, "online theme font: " + e.getMessage());
            }
        } else {
            model.themeName = fromTheme.equals("static") ? "Default" : "";
        }
        // A stored height of 0 (some apply paths store none) would give a keyboard of no size.
        if (model.keyboardHeight <= 0) {
            model.keyboardHeight = Utils.KeyboardHeight;
        }
        Data.diyGfSelected = model.bgPath.endsWith(".gif");
        return model;
    }

    /**
     * Reads a DIY theme's config.json (as DiyThemeListActivity writes it into the list model);
     * a key the file lacks keeps the starting value.
     */
    public void readDiyConfig(ThemeSaveTmpModel model, String configPath) {
        try {
            JSONObject config = new JSONObject(readTextFile(configPath));
            model.packName = config.optString("pkg_name", model.packName);
            model.textColor = config.optInt("text_color", model.textColor);
            model.hintColor = config.optInt("hint_color", model.hintColor);
            model.live_preview_color = config.optInt("live_preview_color", model.live_preview_color);
            model.fontPath = config.optString("font_path", model.fontPath);
            model.isPreviewColorChange = config.optBoolean("isPreviewColorChange", model.isPreviewColorChange);
            model.menu_color_check_save = config.optBoolean("menu_color_check_save", model.menu_color_check_save);
            model.text_shadow = config.optBoolean("text_shadow", model.text_shadow);
            model.menu_color_final = config.optInt("menu_color_final", model.menu_color_final);
            model.text_shadow_value = config.optInt("text_shadow_value", model.text_shadow_value);
            model.keyboard_gif_bigPreview = config.optString("keyboard_gif_bigPreview", model.keyboard_gif_bigPreview);
            model.keyboard_gif_smallPreview = config.optString("keyboard_gif_smallPreview", model.keyboard_gif_smallPreview);
            model.gif_bg_image = config.optString("gif_bg_image", model.gif_bg_image);
            model.KeyTrans = config.optInt("KeyTrans", model.KeyTrans);
            model.selectedSountID = config.optInt("selectedSountID", model.selectedSountID);
            model.effect_path = config.optString("effect_path", model.effect_path);
            model.effect_on = config.optBoolean("effect_on", model.effect_on);
            model.effect_pos = config.optInt("effect_pos", model.effect_pos);
            model.suggestiontextsize = config.optInt("suggestiontextsize", model.suggestiontextsize);
            model.textsize = config.optInt("textsize", model.textsize);
            model.keyboardHeight = config.optInt("keyboardHeight", model.keyboardHeight);
            model.prevEnable = config.optBoolean("prevEnable", model.prevEnable);
        } catch (Exception e) {
            Log.w(TAG, "readDiyConfig " + configPath + ": " + e.getMessage());
        }
    }

    public static String readTextFile(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            byte[] bytes = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count == -1) {
                    break;
                }
                read += count;
            }
            return new String(bytes, 0, read, "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The tab adapters mark and read their current choice in these preferences; they start from
     * the values being edited, not from an earlier DIY session.
     */
    public void resetTabPreferences() {
        ThemeSaveTmpModel model = Utils.themeSaveTmpModel;
        PreferenceManager.saveData(this, "bg_name_tmp", "");
        PreferenceManager.saveData(this, "gif_name_tmp", "");
        PreferenceManager.saveData(this, "key_name_tmp", "");
        PreferenceManager.saveData(this, "font_path_tmp", "");
        PreferenceManager.saveData(this, "blur_progress", 0);
        PreferenceManager.saveData(this, "blur_progress_per", 0);
        PreferenceManager.saveData(this, "sound_pos", model.selectedSountID);
        PreferenceManager.saveData(this, "effect_on_tmp", model.effect_on);
        PreferenceManager.saveData(this, "effect_path_tmp", model.effect_on ? model.effect_path : "");
        PreferenceManager.saveData(this, "effect_pos_tmp", model.effect_pos);
        PreferenceManager.saveData(this, "keyboardfonttext_size_tmp", model.textsize);
        PreferenceManager.saveData(this, "shadow_progress", model.text_shadow_value * 30);
        Utils.transparentKeytmp = model.KeyTrans;
    }

    /**
     * The preview keyboard: the English letters layout at the theme's height. A key press plays
     * the chosen sound and, with the key popup on, shows the key preview; nothing is typed.
     */
    public void setupKeyboardPreview() {
        keyboardView.setKeyboard(new MyKeyBoard(this, R.xml.activity_diy_keyboard, Utils.themeSaveTmpModel.keyboardHeight, 0));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setEffect(effectView);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
                playPreviewSound();
                if (Utils.themeSaveTmpModel.prevEnable) {
                    keyboardView.pressEvent(primaryCode, null);
                }
            }

            // The preview types into no editor, so the key, text and swipe events end here.
            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    /**
     * Shows the starting values: background, keys, colours, font, sizes and sound.
     */
    public void applyModelToPreview() {
        ThemeSaveTmpModel model = Utils.themeSaveTmpModel;
        if (model.bgPath.endsWith(".gif")) {
            showGif(model.bgPath);
        } else {
            Bitmap bitmap = loadStartBackground(model);
            if (bitmap != null) {
                showBackgroundBitmap(bitmap);
            } else {
                setBgcolor(model.live_preview_color);
            }
        }
        if (model.isPreviewColorChange) {
            setBgcolor(model.live_preview_color);
        }
        loadPreviewKeys(sourceFile("key_unpresed.png"), sourceFile("key_presed.png"),
                sourceFile("delkey_unpresed.png"), sourceFile("delkey_presed.png"),
                sourceFile("dotkey_unpresed.png"), sourceFile("dotkey_presed.png"),
                sourceFile("spacekey_unpresed.png"), sourceFile("spacekey_presed.png"),
                sourceFile("popup_bg.png"));
        loadMenuIcons();
        applyTextColor();
        setDiyHintColor(model.hintColor);
        showDiyhintTextsize(model.suggestiontextsize);
        showDiyTextShadow(model.text_shadow_value);
        setKey_size(model.textsize);
        applyFontPath(model.fontPath);
        if (model.menu_color_check_save) {
            setMenu_Color(model.menu_color_final);
        }
        loadSound(this, model.selectedSountID);
    }

    /**
     * The picture a theme starts from: the edited theme's background, else the default DIY
     * background, else the app's default keyboard picture.
     */
    public Bitmap loadStartBackground(ThemeSaveTmpModel model) {
        try {
            if (fromTheme.equals("online")) {
                Resources resources = getPackageManager().getResourcesForApplication(model.packName);
                return BitmapFactory.decodeResource(resources, resources.getIdentifier("keyboard_image", "drawable", model.packName));
            }
            if (fromTheme.equals("static")) {
                // The built-in theme's picture, as MyThemeAdapter.applyDefaultTheme applies it
                // (Utils.setPhoto with the first background).
                InputStream in = getAssets().open("background/" + getAssets().list("background")[0]);
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            if (model.bgPath.length() > 0 && new File(model.bgPath).exists()) {
                return BitmapFactory.decodeFile(model.bgPath);
            }
            if (new File(Data.Diy_Default_Bg_Path).exists()) {
                return BitmapFactory.decodeFile(Data.Diy_Default_Bg_Path);
            }
        } catch (Exception e) {
            Log.w(TAG, "start background: " + e.getMessage());
        }
        return BitmapFactory.decodeResource(getResources(), R.drawable.keyboard_bg11);
    }

    // ----------------------------------------------------------------------------------------
    // Settings panel of the current tab: a strip of titles and a one-row panel for the centred one.

    public void setupSettingPanel() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        settingTitlesRecycler.setLayoutManager(layoutManager);
        titleSnapHelper = new LinearSnapHelper();
        titleSnapHelper.attachToRecyclerView(settingTitlesRecycler);
        // Half the strip's width on each side lets the first and last title reach the centre.
        settingTitlesRecycler.post(new Runnable() {
            @Override
            public void run() {
                int half = settingTitlesRecycler.getWidth() / 2;
                settingTitlesRecycler.setPadding(half, 0, half, 0);
            }
        });
        // A tapped title scrolls to the centre (TabTitlesAdapter); when the strip comes to rest,
        // the centred title's panel is shown.
        settingTitlesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centred = titleSnapHelper.findSnapView(layoutManager);
                    if (centred != null) {
                        int position = layoutManager.getPosition(centred);
                        if (position != settingIndex) {
                            getDiy_bgsetting(settingFrom, position);
                        }
                    }
                }
            }
        });
    }

    /**
     * The titles of the current tab's settings; the tab then picks one with getDiy_bgsetting.
     */
    public void settitle_Bg(ArrayList<CustomBgTitle> titles) {
        settingTitles = titles;
        if (titles.size() > 0) {
            settingFrom = titles.get(0).getFrom();
        }
        settingTitlesRecycler.setAdapter(new TabTitlesAdapter(titles));
    }

    /**
     * Shows the panel of title idx of the tab "from" ("from_bg", "from_gif", "from_key",
     * "from_font", "from_sound" or "from_effect"). Each panel adapter draws one row, chosen by the
     * tag of item items[0].position, so every item carries idx.
     */
    public void getDiy_bgsetting(String from, int idx) {
        settingFrom = from;
        settingIndex = idx;
        ArrayList<CustomBgClass> items = new ArrayList<>();
        for (CustomBgTitle title : settingTitles) {
            items.add(new CustomBgClass(R.drawable.circular_shape, settingTag(title.getTitle()), idx));
        }
        if (items.size() == 0) {
            return;
        }
        if (from.equals("from_bg") || from.equals("from_gif")) {
            settingAdapter = new DiyBgThemeAdpter(this, items, false);
        } else if (from.equals("from_key")) {
            settingAdapter = new DiyKeyThemeAdpter(this, items);
        } else if (from.equals("from_font")) {
            settingAdapter = new DiyFontThemeAdpter(this, items);
        } else if (from.equals("from_sound")) {
            soundSettingAdapter = new DiySoundThemeAdpter(this, items);
            settingAdapter = soundSettingAdapter;
        } else if (from.equals("from_effect")) {
            settingAdapter = new DiyEffectThemeAdpter(this, items, false);
        } else {
            return;
        }
        settingListView.setAdapter(settingAdapter);
        highlightTitle(idx);
    }

    /**
     * The panel tag each adapter matches for a title.
     */
    public static String settingTag(String title) {
        switch (title) {
            case "TEXT COLOR":
                return "text_color";
            case "MENU COLOR":
                return "menu_color";
            case "BLUR":
                return "blur";
            case "BG COLOR":
                return "bg_color";
            case "TRANSPARANCY":
                return "key_trans";
            case "HEIGHT":
                return "key_height";
            case "COLOR":
                return "font_color";
            case "SIZE":
                return "font_size";
            case "SHADOW":
                return "font_shaddow";
            case "SUGGEST COLOR":
                return "suggest_text_color";
            case "SUGGEST SIZE":
                return "suggest_text_size";
            case "VOLUME":
                return "key_volume";
            default:
                return "key_popup";
        }
    }

    /**
     * White text for the chosen title, grey for the others, once the strip has laid them out.
     */
    public void highlightTitle(final int idx) {
        settingTitlesRecycler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < settingTitlesRecycler.getChildCount(); i++) {
                    RecyclerView.ViewHolder holder = settingTitlesRecycler.getChildViewHolder(settingTitlesRecycler.getChildAt(i));
                    if (holder instanceof TabTitlesAdapter.ViewHolder) {
                        if (holder.getAdapterPosition() == idx) {
                            ((TabTitlesAdapter.ViewHolder) holder).showText();
                        } else {
                            ((TabTitlesAdapter.ViewHolder) holder).hideText();
                        }
                    }
                }
            }
        });
    }

    public void ShowDiySetting() {
        bottomViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the current panel after a new background, so it shows the reset blur.
     */
    public void refreshDiyBgAdapter() {
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    // ----------------------------------------------------------------------------------------
    // Tabs.

    public void setupTabs() {
        final ArrayList<Fragment> pages = new ArrayList<>();
        if (isEditMode) {
            pages.add(new FontThemeFragment(this));
            pages.add(new SoundThemeFragment(this));
            pages.add(new EffectThemeFragment(this, touchEffectCallback));
        } else {
            pages.add(new BackgroundThemeFragment(this));
            pages.add(new GifBackgroundThemeFragment(this, gifDialog));
            pages.add(new KeyThemeFragment(this));
            pages.add(new FontThemeFragment(this));
            pages.add(new SoundThemeFragment(this));
            pages.add(new EffectThemeFragment(this, touchEffectCallback));
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new ThemeTabAdapter(this, diyIcons, defaultIcons, diySelectedIcons, defaultSelectedIcons));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mainViewPager);
        // The tabs learn that they are shown through setMenuVisibility, which this adapter mode
        // calls on the page becoming current.
        mainViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    // ----------------------------------------------------------------------------------------
    // Preview setters called by the tabs and their adapters.

    public void showPreview() {
        previewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the key popups the preview opened (the key press popup switch was turned off).
     */
    public void dismissPopUp() {
        keyboardView.dismissPreviewPopUp(0);
        keyboardView.dismissPreviewPopUp1();
        keyboardView.dismisspopupnew();
    }

    /**
     * A picture background from the server list, the gallery or the camera.
     */
    public void setKeyboardBackgrounds(Bitmap bitmap) {
        Utils.themeSaveTmpModel.isPreviewColorChange = false;
        Data.diyGfSelected = false;
        blurRadius = PreferenceManager.getIntData(this, "blur_progress", 0);
        showBackgroundBitmap(bitmap);
        showPreview();
    }

    public void showBackgroundBitmap(Bitmap bitmap) {
        isGif = false;
        bgSource = bitmap;
        gifBgImage.setVisibility(View.GONE);
        bgImage.setVisibility(View.VISIBLE);
        bgShown = blurBitmap(bgSource, blurRadius);
        bgImage.setImageBitmap(bgShown);
    }

    /**
     * A GIF background, played behind the keys.
     */
    public void setGifKeyboardBackgrounds(String path) {
        gifChosen = true;
        Utils.themeSaveTmpModel.isPreviewColorChange = false;
        Utils.themeSaveTmpModel.keyboard_gif_bigPreview = path;
        showGif(path);
        showPreview();
    }

    public void showGif(String path) {
        isGif = true;
        Utils.themeSaveTmpModel.bgPath = path;
        bgImage.setVisibility(View.GONE);
        gifBgImage.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(new File(path)).into(gifBgImage);
    }

    /**
     * A plain colour background.
     */
    public void setBgcolor(int color) {
        isGif = false;
        bgSource = null;
        bgShown = null;
        Data.diyGfSelected = false;
        Utils.themeSaveTmpModel.isPreviewColorChange = true;
        Utils.themeSaveTmpModel.live_preview_color = color;
        gifBgImage.setVisibility(View.GONE);
        bgImage.setVisibility(View.VISIBLE);
        bgImage.setImageDrawable(new ColorDrawable(color));
    }

    /**
     * Blurs the chosen picture; 0 shows it sharp. A colour or GIF background has nothing to blur.
     */
    public void setImageBlur(int radius) {
        blurRadius = radius;
        if (bgSource != null && !isGif) {
            bgShown = blurBitmap(bgSource, radius);
            bgImage.setImageBitmap(bgShown);
        }
    }

    /**
     * Scales the picture down by (radius + 1) and back up with filtering, which averages
     * neighbouring pixels: the larger the radius, the softer the picture.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        if (radius <= 0) {
            return source;
        }
        int width = Math.max(1, source.getWidth() / (radius + 1));
        int height = Math.max(1, source.getHeight() / (radius + 1));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    public void setKeyboardTextColor(int color) {
        Utils.themeSaveTmpModel.textColor = color;
        applyTextColor();
    }

    /**
     * Key labels and the key icons (shift, space, enter, delete, arrows) in the text colour, as
     * MyKeyboardView.setOnlineKeyboard tints them; the hint numbers follow Utils.textColorCode.
     */
    public void applyTextColor() {
        int color = Utils.themeSaveTmpModel.textColor;
        Utils.textColorCode = color;
        keyboardView.textColor = color;
        keyboardView.textPaint.setColor(color);
        keyboardView.smallTextPaint.setColor(color);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        keyboardView.shiftOn.setColorFilter(filter);
        keyboardView.shiftOff.setColorFilter(filter);
        keyboardView.spaceBtn.setColorFilter(filter);
        keyboardView.enterBtn.setColorFilter(filter);
        keyboardView.backBtn.setColorFilter(filter);
        keyboardView.arrow1.setColorFilter(filter);
        keyboardView.arrow2.setColorFilter(filter);
        keyboardView.arrow3.setColorFilter(filter);
        keyboardView.arrow4.setColorFilter(filter);
        keyboardView.invalidateAllKeys();
    }

    /**
     * The menu bar icons in the chosen colour.
     */
    public void setMenu_Color(int color) {
        Utils.themeSaveTmpModel.menu_color_check_save = true;
        Utils.themeSaveTmpModel.menu_color_final = color;
        for (ImageView icon : menuIcons) {
            icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Key transparency, 0 (clear) to 255 (opaque), on every key background.
     */
    public void setTransparncy(int alpha) {
        Utils.themeSaveTmpModel.KeyTrans = alpha;
        Drawable[] keys = {keyboardView.keyUnpressed, keyboardView.keyPressed, keyboardView.spaceKeyUnpressed,
                keyboardView.spaceKeyPressed, keyboardView.delKeyUnpressed, keyboardView.delKeyPressed,
                keyboardView.sideKeyUnpressed, keyboardView.sideKeyPressed, keyboardView.dotUnpressed, keyboardView.dotPressed};
        for (Drawable key : keys) {
            // The inflated view has no pressed delete image until a key set gives one.
            if (key != null) {
                key.setAlpha(alpha);
            }
        }
        keyboardView.invalidateAllKeys();
    }

    /**
     * The keyboard height in pixels; the keys are laid out again for it.
     */
    public void setKey_height(int height) {
        Utils.themeSaveTmpModel.keyboardHeight = height;
        keyboardView.setKeyboard(new MyKeyBoard(this, R.xml.activity_diy_keyboard, height, 0));
        keyboardView.requestLayout();
        showPreview();
    }

    /**
     * Key text size: added to the base key text size when the keys are drawn.
     */
    public void setKey_size(int size) {
        Utils.themeSaveTmpModel.textsize = size;
        PreferenceManager.saveData(this, "keypadtextSize", size);
        keyboardView.invalidateAllKeys();
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / (((float) context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * A text shadow of the given radius on the key labels; 0 removes it.
     */
    public void showDiyTextShadow(int radius) {
        Utils.themeSaveTmpModel.text_shadow = radius > 0;
        Utils.themeSaveTmpModel.text_shadow_value = radius;
        if (radius > 0) {
            keyboardView.textPaint.setShadowLayer(radius, 2, 2, getResources().getColor(R.color.diy_setting_text_shadow_color));
        } else {
            keyboardView.textPaint.clearShadowLayer();
        }
        keyboardView.invalidateAllKeys();
    }

    /**
     * The sample suggestion strip replaces the menu bar while the suggestion settings are open.
     */
    public void showDiyhintText() {
        hintText.setVisibility(View.VISIBLE);
        menuBar.setVisibility(View.INVISIBLE);
    }

    public void hideDiyhintText() {
        hintText.setVisibility(View.GONE);
        menuBar.setVisibility(View.VISIBLE);
    }

    /**
     * Suggestion text size, 0 to 100; 50 (the default) shows 15 sp.
     */
    public void showDiyhintTextsize(int size) {
        Utils.themeSaveTmpModel.suggestiontextsize = size;
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size * 0.3f);
    }

    public void setDiyHintColor(int color) {
        Utils.themeSaveTmpModel.hintColor = color;
        hintText.setTextColor(color);
    }

    /**
     * A system font (or the default face) from the font list; the font file is the one the list
     * stored under font_name_tmp.
     */
    public void setOfflinFont(Typeface typeface) {
        if (PreferenceManager.getIntData(this, "font_pos_tmp", 0) == 0) {
            Utils.themeSaveTmpModel.fontPath = "Default";
        } else {
            Utils.themeSaveTmpModel.fontPath = PreferenceManager.getStringData(this, "font_name_tmp");
        }
        applyTypeface(typeface);
    }

    /**
     * A downloaded font file.
     */
    public void setKeyFont(String path) {
        applyFontPath(path);
    }

    public void applyFontPath(String path) {
        Utils.themeSaveTmpModel.fontPath = path;
        Typeface typeface = Typeface.DEFAULT;
        if (path != null && !path.contains("Default") && new File(path).exists()) {
            try {
                typeface = Typeface.createFromFile(new File(path));
            } catch (Exception e) {
                Log.w(TAG, "font " + path + ": " + e.getMessage());
            }
        }
        applyTypeface(typeface);
    }

    public void applyTypeface(Typeface typeface) {
        keyboardView.customTypeface = typeface;
        keyboardView.textPaint.setTypeface(typeface);
        keyboardView.smallTextPaint.setTypeface(typeface);
        hintText.setTypeface(typeface);
        keyboardView.invalidateAllKeys();
        showPreview();
    }

    /**
     * The key sound at position pos of Utils.soundList, played by the preview keys; position 0 is
     * no sound.
     */
    public void loadSound(Context context, int pos) {
        Utils.themeSaveTmpModel.selectedSountID = pos;
        previewSoundId = 0;
        if (pos >= 1 && pos < Utils.soundList.length) {
            previewSoundId = previewSoundPool.load(context, Utils.soundList[pos], 1);
        }
    }

    public void playPreviewSound() {
        if (previewSoundId != 0) {
            float volume = Utils.VolumeProgress / 15.0f;
            previewSoundPool.play(previewSoundId, volume, volume, 1, 0, 1.0f);
        }
    }

    /**
     * A key set from the DIY key list: its folder and the nine key images.
     */
    public void key(Context context, String folder, String keyUnpressed, String keyPressed, String delUnpressed, String delPressed,
                    String dotUnpressed, String dotPressed, String spaceUnpressed, String spacePressed, String popupBg) {
        keyFolder = folder;
        chosenKeyFiles.clear();
        chosenKeyFiles.put("key_unpresed.png", keyUnpressed);
        chosenKeyFiles.put("key_presed.png", keyPressed);
        chosenKeyFiles.put("delkey_unpresed.png", delUnpressed);
        chosenKeyFiles.put("delkey_presed.png", delPressed);
        chosenKeyFiles.put("dotkey_unpresed.png", dotUnpressed);
        chosenKeyFiles.put("dotkey_presed.png", dotPressed);
        chosenKeyFiles.put("spacekey_unpresed.png", spaceUnpressed);
        chosenKeyFiles.put("spacekey_presed.png", spacePressed);
        chosenKeyFiles.put("popup_bg.png", popupBg);
        loadPreviewKeys(keyUnpressed, keyPressed, delUnpressed, delPressed, dotUnpressed, dotPressed, spaceUnpressed, spacePressed, popupBg);
        loadMenuIcons();
        if (Utils.themeSaveTmpModel.menu_color_check_save) {
            setMenu_Color(Utils.themeSaveTmpModel.menu_color_final);
        }
        showPreview();
    }

    /**
     * Gives the preview view the key images; a missing file keeps the view's current image. The
     * delete-key images also serve the side keys (shift, ?123, enter), as a key set has no others.
     */
    public void loadPreviewKeys(String keyUnpressed, String keyPressed, String delUnpressed, String delPressed,
                                String dotUnpressed, String dotPressed, String spaceUnpressed, String spacePressed, String popupBg) {
        MyKeyboardView view = keyboardView;
        Drawable preview = loadKeyDrawable(popupBg);
        view.setOnlineKeyboard(orCurrent(loadKeyDrawable(keyUnpressed), view.keyUnpressed),
                orCurrent(loadKeyDrawable(keyPressed), view.keyPressed),
                view.spaceBtn, view.shiftOff, view.shiftOn, view.backBtn, view.enterBtn,
                preview != null ? preview : view.previewBg,
                view.arrow2, view.arrow1, view.arrow4, view.arrow3,
                orCurrent(loadKeyDrawable(spacePressed), view.spaceKeyPressed),
                orCurrent(loadKeyDrawable(spaceUnpressed), view.spaceKeyUnpressed),
                orCurrent(loadKeyDrawable(delPressed), view.delKeyPressed),
                orCurrent(loadKeyDrawable(delUnpressed), view.delKeyUnpressed),
                orCurrent(loadKeyDrawable(delPressed), view.sideKeyPressed),
                orCurrent(loadKeyDrawable(delUnpressed), view.sideKeyUnpressed),
                orCurrent(loadKeyDrawable(dotUnpressed), view.dotUnpressed),
                orCurrent(loadKeyDrawable(dotPressed), view.dotPressed));
        // setOnlineKeyboard tints with the keyboard's current text colour: the theme's own colour
        // and transparency go back on.
        applyTextColor();
        setTransparncy(Utils.themeSaveTmpModel.KeyTrans);
    }

    public static NinePatchDrawable orCurrent(NinePatchDrawable loaded, NinePatchDrawable current) {
        return loaded != null ? loaded : current;
    }

    /**
     * A key image file as a nine-patch. Key sets ship compiled nine-patches; a plain picture gets
     * a chunk that stretches its middle third, so it still fits any key size.
     */
    public NinePatchDrawable loadKeyDrawable(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
                chunk = SimpleIME.stretchMiddleChunk(bitmap.getWidth(), bitmap.getHeight());
            }
            return new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null);
        } catch (Exception e) {
            Log.w(TAG, "key image " + path + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The menu bar of the preview: one icon per menu image the theme has.
     */
    public void loadMenuIcons() {
        menuBar.removeAllViews();
        menuIcons.clear();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (String[] keyFile : KEY_FILES) {
            if (!keyFile[0].startsWith("ic_")) {
                continue;
            }
            String path = sourceFile(keyFile[0]);
            if (path == null) {
                continue;
            }
            ImageView icon = new ImageView(this);
            icon.setPadding(padding, padding, padding, padding);
            icon.setImageBitmap(BitmapFactory.decodeFile(path));
            menuBar.addView(icon, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            menuIcons.add(icon);
        }
    }

    /**
     * Where the theme's file fileName (a KEY_FILES name) comes from: the key set chosen here, else
     * the edited theme's key folder (a downloaded theme keeps its menu icons in Top_Icons as
     * ic_*11.webp), else the default DIY key folder. Null when none has it.
     */
    public String sourceFile(String fileName) {
        ArrayList<String> candidates = new ArrayList<>();
        if (chosenKeyFiles.containsKey(fileName)) {
            candidates.add(chosenKeyFiles.get(fileName));
        }
        if (keyFolder != null) {
            candidates.add(keyFolder + "/" + fileName);
        }
        if (editKeyFolder != null) {
            candidates.add(editKeyFolder + "/" + fileName);
            if (fileName.startsWith("ic_")) {
                candidates.add(editKeyFolder + "/Top_Icons/" + fileName.replace(".png", "11.webp"));
            }
        }
        candidates.add(Data.Diy_Default_Key_Path + fileName);
        for (String candidate : candidates) {
            if (candidate != null && new File(candidate).exists()) {
                return candidate;
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------------------
    // Saving.

    /**
     * SAVE: with this keyboard enabled and chosen, storage permission leads to the save
     * (PreviewPermissionCallback); otherwise the user is sent to choose it or to enable it first.
     */
    public void saveTheme() {
        if (isKeyboardEnabled() && isDefaultKeyboard()) {
            PermissionManager.doPermissionTask(this, new PreviewPermissionCallback(this), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else if (isKeyboardEnabled()) {
            new SwitchDialog(this)
                    .setDialogType(3)
                    .setAnimationEnable(true)
                    .setTitleText("Switch My Photo Keyboard \u2764 \u2764")
                    .setContentText("If You Want to Set This Keyboard ,Then You have must Switch This Keyboard.")
                    .setOtherContentText("")
                    .setPositiveListener("Go to Switch", new InputPickerDialogListener(this))
                    .show();
        } else {
            ImeSetupHandler imeSetupHandler = new ImeSetupHandler(this, (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            new EnableDialog(this)
                    .setDialogType(3)
                    .setAnimationEnable(true)
                    .setTitleText("Enable My Photo Keyboard \u2764 \u2764")
                    .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                    .setOtherContentText("")
                    .setPositiveListener("Go to Enable", new InputSettingsListener(this, imeSetupHandler))
                    .show();
        }
    }

    public boolean isKeyboardEnabled() {
        String enabledList;
        try {
            enabledList = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
        } catch (Exception e) {
            enabledList = "";
        }
        return enabledList.contains(getPackageName());
    }

    public boolean isDefaultKeyboard() {
        return new ComponentName(this, SimpleIME.class).equals(ComponentName.unflattenFromString(
                Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)));
    }

    /**
     * Brings this screen back once the keyboard has been enabled in the system settings.
     */
    public void invokeSetupWizardOfThisIme() {
        Intent intent = new Intent();
        intent.setClass(this, DiyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Polls every SHOW_IME_WITH_DELAY ms, after the enable dialog opened the system settings,
     * until this keyboard is enabled.
     */
    public static final class ImeSetupHandler extends LeakGuardHandlerWrapper<DiyActivity> {
        public final InputMethodManager imeManager;

        public ImeSetupHandler(@NonNull DiyActivity ownerInstance, InputMethodManager imeManager) {
            super(ownerInstance);
            this.imeManager = imeManager;
        }

        @Override
        public void handleMessage(Message msg) {
            DiyActivity ownerInstance = getOwnerInstance();
            if (ownerInstance != null && msg.what == MSG_SHOW_IME_ENABLED_WIZARD) {
                if (UncachedInputMethodManagerUtils.isThisImeEnabled(ownerInstance, imeManager)) {
                    ownerInstance.invokeSetupWizardOfThisIme();
                } else {
                    sendMessageDelayed(obtainMessage(MSG_SHOW_IME_ENABLED_WIZARD), SHOW_IME_WITH_DELAY);
                }
            }
        }
    }

    /**
     * Saves and applies the theme. The screenshots are taken on the UI thread before it starts;
     * BitmapSaveThread hands the save back to the UI thread, and the result comes after it.
     */
    public class ThemeApplyTask extends AsyncTask<String, Void, String> {
        public final DiyActivity diyActivity = DiyActivity.this;
        public String themeName;
        public Bitmap blurredBitmap;
        public Bitmap screenshotBitmap;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("Save Theme");
            progressDialog.setMessage("Saving...");
            progressDialog.show();
            // The screenshots show the keyboard alone: no key popup, no sample suggestions.
            dismissPopUp();
            hideDiyhintText();
            themeName = newThemeName();
            blurredBitmap = backgroundBitmap();
            screenshotBitmap = isGif ? viewBitmap(keyboardOverlay) : viewBitmap(keyboardArea);
        }

        @Override
        public String doInBackground(String... strings) {
            BitmapSaveThread saveThread = new BitmapSaveThread(this);
            saveThread.start();
            try {
                // The save is queued on the UI thread before this task's result is.
                saveThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return themeName;
        }

        @Override
        public void onPostExecute(String name) {
            super.onPostExecute(name);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!themeSaved) {
                Toast.makeText(DiyActivity.this, "Failed To Save Theme", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent testIntent = new Intent(DiyActivity.this, KeyboardOpenTestActivity.class);
            if (fromDiyList) {
                // The DIY list loads its themes when it is created: it is opened anew under the
                // keyboard test, so it shows the edited theme.
                Intent listIntent = new Intent(DiyActivity.this, DiyThemeListActivity.class);
                listIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivities(new Intent[]{listIntent, testIntent});
            } else {
                startActivity(testIntent);
            }
            finish();
        }
    }

    /**
     * The folder name: an edited DIY theme keeps its own; otherwise the first free "<base> n",
     * with the edited theme's name or "Diy Theme" as base.
     */
    public String newThemeName() {
        if (fromTheme.equals("diy") && editFolderName != null) {
            return new File(editFolderName).getName();
        }
        String base = Utils.themeSaveTmpModel.themeName;
        if (base == null || base.trim().length() == 0) {
            base = "Diy Theme";
        }
        int number = 1;
        while (new File(Data.DiyDefaultTheme + base + " " + number).exists()) {
            number++;
        }
        return base + " " + number;
    }

    /**
     * The keyboard background as shown: the blurred picture, or the colour at the preview's size.
     * A GIF background is saved as its file instead.
     */
    public Bitmap backgroundBitmap() {
        if (isGif) {
            return null;
        }
        if (bgShown != null) {
            return bgShown;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, keyboardArea.getWidth()), Math.max(1, keyboardArea.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Utils.themeSaveTmpModel.live_preview_color);
        return bitmap;
    }

    public static Bitmap viewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the theme folder and applies the theme (BitmapSaveThread runs it on the UI thread).
     * blurredBitmap is the keyboard background (null for a GIF background) and screenshotBitmap
     * the preview keyboard (keys only, over no background, for a GIF background).
     */
    public void saveThemeWithBitmaps(DiyActivity activity, String themeName, Bitmap blurredBitmap, Bitmap screenshotBitmap) {
        ThemeSaveTmpModel model = Utils.themeSaveTmpModel;
        try {
            File themeDir = new File(Data.DiyDefaultTheme + themeName);
            File keyDir = new File(themeDir, Data.DiyThemeKeyName);
            if (!keyDir.exists() && !keyDir.mkdirs()) {
                throw new IOException("cannot create " + keyDir);
            }

            // Background: the list takes DiyPreview.jpg before DiyPreview.gif, so only one stays.
            File jpgPreview = new File(themeDir, Data.DiyThemePreviewName);
            File gifPreview = new File(themeDir, Data.DiyThemeGifPreviewName);
            String itemPath;
            String gifBig = "";
            String gifSmall = "";
            String gifStill = "";
            Bitmap.CompressFormat shotFormat = Bitmap.CompressFormat.JPEG;
            if (isGif) {
                copyFile(new File(model.bgPath), gifPreview);
                jpgPreview.delete();
                itemPath = gifPreview.getAbsolutePath();
                gifBig = itemPath;
                if (gifChosen) {
                    gifSmall = PreferenceManager.getStringData(activity, "keyboard_gif_smallPreview");
                    gifStill = PreferenceManager.getStringData(activity, "gif_bg_image");
                } else {
                    gifSmall = model.keyboard_gif_smallPreview;
                    gifStill = model.gif_bg_image;
                }
                // The keys are shown over the animated GIF in the theme lists, so they keep their
                // transparent background (the format is PNG whatever the file name).
                shotFormat = Bitmap.CompressFormat.PNG;
            } else {
                writeBitmap(blurredBitmap, jpgPreview, Bitmap.CompressFormat.JPEG);
                gifPreview.delete();
                itemPath = jpgPreview.getAbsolutePath();
            }
            writeBitmap(screenshotBitmap, new File(themeDir, Data.DiyThemeDiyBgName), shotFormat);
            Bitmap resized = Bitmap.createScaledBitmap(screenshotBitmap, Math.max(1, screenshotBitmap.getWidth() / 3), Math.max(1, screenshotBitmap.getHeight() / 3), true);
            writeBitmap(resized, new File(themeDir, Data.DiyThemeDiyBgResizeName), shotFormat);

            for (String[] keyFile : KEY_FILES) {
                String source = sourceFile(keyFile[0]);
                if (source != null) {
                    copyFile(new File(source), new File(keyDir, keyFile[0]));
                }
            }

            // The keyboard volume becomes the one set on the sound tab.
            if (soundSettingAdapter != null) {
                Utils.progress = DiySoundThemeAdpter.GetProgress();
                soundSettingAdapter.SetPrefData(DiySoundThemeAdpter.GetProgress());
            }
            model.effect_on = PreferenceManager.getBooleanData(activity, "effect_on_tmp", false);
            if (model.effect_on) {
                model.effect_path = PreferenceManager.getStringData(activity, "effect_path_tmp");
            }
            model.effect_pos = PreferenceManager.getIntData(activity, "effect_pos_tmp", 0);

            JSONObject config = new JSONObject();
            config.put("pkg_name", model.packName);
            config.put("text_color", model.textColor);
            config.put("hint_color", model.hintColor);
            config.put("live_preview_color", model.live_preview_color);
            config.put("font_path", model.fontPath);
            config.put("isPreviewColorChange", model.isPreviewColorChange);
            config.put("menu_color_check_save", model.menu_color_check_save);
            config.put("text_shadow", model.text_shadow);
            config.put("menu_color_final", model.menu_color_final);
            config.put("text_shadow_value", model.text_shadow_value);
            config.put("keyboard_gif_bigPreview", gifBig);
            config.put("keyboard_gif_smallPreview", gifSmall);
            config.put("gif_bg_image", gifStill);
            config.put("KeyTrans", model.KeyTrans);
            config.put("selectedSountID", model.selectedSountID);
            config.put("effect_path", model.effect_path);
            config.put("effect_on", model.effect_on);
            config.put("effect_pos", model.effect_pos);
            config.put("suggestiontextsize", model.suggestiontextsize);
            config.put("textsize", model.textsize);
            config.put("keyboardHeight", model.keyboardHeight);
            config.put("prevEnable", model.prevEnable);
            FileOutputStream configOut = new FileOutputStream(new File(themeDir, Data.DiyThemeDiyConfigName));
            try {
                configOut.write(config.toString().getBytes("UTF-8"));
            } finally {
                configOut.close();
            }

            applySavedTheme(activity, themeName, itemPath, keyDir.getAbsolutePath(), gifBig, gifSmall, gifStill);
            themeSaved = true;
        } catch (Exception e) {
            Log.e(TAG, "saveThemeWithBitmaps: " + e.getMessage(), e);
        }
    }

    /**
     * Makes the saved theme the keyboard's, with the preferences CustomThemeAdapter.setDiyTheme
     * writes for a DIY theme.
     */
    public void applySavedTheme(DiyActivity activity, String themeName, String itemPath, String keyPath,
                                String gifBig, String gifSmall, String gifStill) {
        ThemeSaveTmpModel model = Utils.themeSaveTmpModel;
        if (itemPath.endsWith(".gif")) {
            PreferenceManager.saveData(activity, "keyboardGif_bg_image", gifStill);
        }
        PreferenceManager.saveData(activity, "keyboard_bg_path", itemPath);
        for (String[] keyFile : KEY_FILES) {
            PreferenceManager.saveData(activity, keyFile[1], keyPath + "/" + keyFile[0]);
        }
        PreferenceManager.saveData(activity, "evdaLixSelected", true);
        PreferenceManager.saveData(activity, "DiyActivity.key", true);
        PreferenceManager.saveData(activity, "diy_bg", true);
        PreferenceManager.saveData(activity, "is_custom_font_enabled", false);
        PreferenceManager.saveData(activity, "folderName", model.packName);
        PreferenceManager.saveData(activity, "evdaLix", model.packName);
        PreferenceManager.saveData(activity, "effect_on", model.effect_on);
        ThemeSaveModel themeSaveModel = new ThemeSaveModel(activity, themeName, itemPath, true, "diy", model.packName,
                model.textColor, model.hintColor, model.fontPath, model.isPreviewColorChange, model.menu_color_check_save,
                model.text_shadow, model.effect_on, model.prevEnable, model.live_preview_color, model.menu_color_final,
                model.KeyTrans, model.selectedSountID, model.effect_pos, model.suggestiontextsize, model.textsize,
                model.text_shadow_value, gifBig, gifSmall, gifStill, model.effect_path, model.keyboardHeight);
        Utils.themeSaveModel = themeSaveModel;
        ThemePrefrenceManager.setTheme(activity, themeSaveModel, false, true);
        Data.isMyThemeRefreshNeeded = true;
    }

    public static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Copies source to target; a file copied onto itself (re-saving an edited theme) is left as is.
     */
    public static void copyFile(File source, File target) throws IOException {
        if (source.getCanonicalPath().equals(target.getCanonicalPath())) {
            return;
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    // ----------------------------------------------------------------------------------------
    // Activity events.

    /**
     * The crop screen answers here (BackgroundThemeFragment starts it with this activity): the
     * cropped picture, written to the path stored under "crop_path", becomes the background.
     * Gallery and camera answers go on to the fragment through super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            Bitmap bitmap = BitmapFactory.decodeFile(PreferenceManager.getStringData(this, "crop_path"));
            if (bitmap != null) {
                PreferenceManager.saveData(this, "bg_select", true);
                PreferenceManager.saveData(this, "bg_name_tmp", "");
                PreferenceManager.saveData(this, "from_bg", "sdcard");
                PreferenceManager.saveData(this, "blur_progress", 0);
                PreferenceManager.saveData(this, "blur_progress_per", 0);
                setKeyboardBackgrounds(bitmap);
                refreshDiyBgAdapter();
            } else {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When this keyboard is enabled but not chosen, the switch prompt is shown once from this
     * screen, and the other screens' first-setup prompts are cleared.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isKeyboardEnabled() && !isDefaultKeyboard()) {
            PreferenceManager.saveData(this, "isFirstSetupTheme", false);
            PreferenceManager.saveData(this, "isFirstSetupEffect", false);
            PreferenceManager.saveData(this, "isFirstSetupFont", false);
            PreferenceManager.saveData(this, "isFirstSetupDiyList", false);
            PreferenceManager.saveData(this, "isFirstSetupLang", false);
            if (PreferenceManager.getBooleanData(this, "isFirstSetupDiy", true)) {
                PreferenceManager.saveData(this, "isFirstSetupDiy", false);
                new SwitchDialog(this)
                        .setDialogType(3)
                        .setAnimationEnable(true)
                        .setTitleText("Switch My Photo Keyboard \u2764 \u2764")
                        .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                        .setOtherContentText("")
                        .setPositiveListener("Go to Switch", new InputPickerDialogListener(this))
                        .show();
            }
        }
    }

    @Override
    public void onDestroy() {
        dismissPopUp();
        previewSoundPool.release();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        gifDialog.dismiss();
        if (!themeSaved) {
            // Leaving without saving: the keyboard's own text colour and key text size come back.
            Utils.textColorCode = savedTextColorCode;
            PreferenceManager.saveData(this, "keypadtextSize", savedKeypadTextSize);
        }
        super.onDestroy();
    }
}
