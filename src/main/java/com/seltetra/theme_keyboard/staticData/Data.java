/*
 * Holds app-wide mutable state as static fields: storage paths under one keyboard data folder,
 * bare file names, preference-key strings, UI flags and the remote config instance. Two static
 * initializers and the field initializers run in textual order on first use of the class, so the
 * app instance must already exist then. The Tmp fields hold alternative paths that setAPILevel11
 * copies over the working ones; checkAPILevel calls it only on SDK 29 or later, so it should run
 * before paths are read.
 */
package com.seltetra.theme_keyboard.staticData;

import android.os.Build;
import android.os.Environment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.seltetra.theme_keyboard.AppMain;

public class Data {
    public static String KEYBOARD_MAIN_PATH;
    public static String Database_path;
    public static String Database_pathTmp;
    public static String DefaultThemeAlbum;
    public static String DefaultThemeGif;
    public static String effect_file_path;
    public static String effect_file_pathTmp;
    public static String file_path;
    public static String file_pathTmp;
    public static FirebaseRemoteConfig remoteConfig;
    /**
     * Stays null until the second static block fills it, as does FONT_DEF_PATHTmp.
     */
    public static String FONT_DEF_PATH = null;

    public static String FONT_DEF_PATHTmp = null;

    /**
     * Numeric settings kept as strings.
     */
    public static String Next_Data_Load1 = "16";
    public static String THEME_LOAD_AT_TIME = "20";

    public static String Theme_Download_Path;
    public static String Theme_Download_PathTmp;
    public static String DiyDefaultFile;
    public static String DiyDefaultFileTmp;
    public static String DiyDefaultTheme;
    public static String DiyDefaultThemeFile;
    public static String DiyDefaultThemeFileKey;
    public static String DiyDefaultThemeFileTmp;
    public static String DiyDefaultThemeFileTmpKey;
    public static String DiyDefaultThemeTmp;

    public static String DiyThemeDiyBgName;
    public static String DiyThemeDiyBgResizeName;
    public static String DiyThemeDiyConfigName;
    public static String DiyThemeGifPreviewName;
    public static String DiyThemeKeyName;
    public static String DiyThemePreviewName;
    public static String Diy_Default_Bg_Path;
    public static String Diy_Default_Bg_PathTmp;
    public static String Diy_Default_Key_Path;
    public static boolean checkMenuColor;
    public static boolean isMenuColor;
    public static boolean isPermiationDialogOpen;
    public static String is_effect_enabled;
    public static String massage;
    public static String response;
    public static String sticker_file_path;
    public static String sticker_file_pathTmp;
    public static String sticker_sdcard_path;
    public static String sticker_sdcard_path_Tmp;


    static {
        // Runs before the later field declarations; isTextColor, diyGfSelected and
        // isMyThemeRefreshNeeded have no initializers there, so the values set here stay.
        checkMenuColor = false;
        isMenuColor = true;
        isTextColor = true;
        diyGfSelected = false;
        isMyThemeRefreshNeeded = true;
        isPermiationDialogOpen = false;

        // Every path below derives from this root, which ends in a slash, so the database path
        // becomes the DCIM files dir plus My Photo Keyboard Data/.databases.
        KEYBOARD_MAIN_PATH = AppMain.getInstance().getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + "My Photo Keyboard Data/";
        Database_path = KEYBOARD_MAIN_PATH + ".databases";
        Database_pathTmp = KEYBOARD_MAIN_PATH + ".databases";

        file_path = KEYBOARD_MAIN_PATH;
        file_pathTmp = KEYBOARD_MAIN_PATH;

        DiyDefaultFile = file_path + "DiyDefaultThemeFile/Default/";
        DiyDefaultFileTmp = file_pathTmp + "DiyDefaultThemeFile/Default/";
        DiyDefaultTheme = file_path + "DiyDefaultTheme/";
        DiyDefaultThemeFile = file_path + "DiyDefaultThemeFile/";
        DiyDefaultThemeFileKey = file_path + "DiyDefaultThemeFile/Key/";
        DiyDefaultThemeFileTmp = file_pathTmp + "DiyDefaultThemeFile/";
        DiyDefaultThemeFileTmpKey = file_pathTmp + "DiyDefaultThemeFile/Key/";
        DiyDefaultThemeTmp = file_pathTmp + "DiyDefaultTheme/";
        // Bare file names with no directory part.
        DiyThemeDiyBgName = "DiyBg.jpg";
        DiyThemeDiyBgResizeName = "DiyResize.jpg";
        DiyThemeDiyConfigName = "config.json";
        DiyThemeGifPreviewName = "DiyPreview.gif";
        DiyThemeKeyName = "Key";
        DiyThemePreviewName = "DiyPreview.jpg";
        Diy_Default_Bg_Path = KEYBOARD_MAIN_PATH + "/DiyDefaultThemeFile/Default/Keyboard_image.jpg";
        Diy_Default_Bg_PathTmp = KEYBOARD_MAIN_PATH + "/DiyDefaultThemeFile/Default/Keyboard_image.jpg";
        Diy_Default_Key_Path = KEYBOARD_MAIN_PATH + "/DiyDefaultThemeFile/Default/Key/";
        DefaultThemeAlbum = "album_icon.webp";
        DefaultThemeGif = "album_icon.gif";

        effect_file_path = KEYBOARD_MAIN_PATH + ".effectPack";
        effect_file_pathTmp = KEYBOARD_MAIN_PATH + ".effectPack";

        // Key strings whose value is their own field name.
        is_effect_enabled = "is_effect_enabled";
        sticker_file_path = KEYBOARD_MAIN_PATH + "/" + ".emojiPack/";
        sticker_file_pathTmp = KEYBOARD_MAIN_PATH + "/" + ".emojiPack/";
        sticker_sdcard_path = KEYBOARD_MAIN_PATH + "/" + ".emojiPack/";
        sticker_sdcard_path_Tmp = KEYBOARD_MAIN_PATH + "/" + ".emojiPack/";
        Theme_Download_Path = KEYBOARD_MAIN_PATH + "/All Theme Data/";
        Theme_Download_PathTmp = KEYBOARD_MAIN_PATH + "/All Theme Data/";
        massage = "massage";
        response = "response";
    }

    /**
     * These initializers run after the first static block and before the second, following
     * declaration order.
     */
    public static String font_file_path = ".fontstyle/";
    public static String is_delete_char_enabled_method = "is_delete_char_enabled_method";
    public static String quick_download_text = "quick_download_text";
    public static boolean isTextColor;
    public static boolean diyGfSelected;
    public static boolean isMyThemeRefreshNeeded;

    static {
        // Fetched at class load, so the default Firebase app must already be initialized when Data
        // is first used.
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Built from KEYBOARD_MAIN_PATH, which the first static block has already set.
        FONT_DEF_PATHTmp = KEYBOARD_MAIN_PATH + "/" + ".fontStyle/";
        FONT_DEF_PATH = KEYBOARD_MAIN_PATH + "/" + ".fontStyle/";
    }

    // On Android 10 and later, switch to the app-specific storage paths.
    public static void checkAPILevel() {
        // Below SDK 29 the paths keep the values set at class load.
        if (Build.VERSION.SDK_INT >= 29) {
            setAPILevel11();
        }
    }

    public static void setAPILevel11() {
        // Each line copies a Tmp path onto its working field, so any change made to a Tmp field
        // before this call decides the resulting path.
        Database_path = Database_pathTmp;
        FONT_DEF_PATH = FONT_DEF_PATHTmp;
        file_path = file_pathTmp;
        DiyDefaultTheme = DiyDefaultThemeTmp;
        DiyDefaultThemeFile = DiyDefaultThemeFileTmp;
        DiyDefaultThemeFileKey = DiyDefaultThemeFileTmpKey;
        DiyDefaultFile = DiyDefaultFileTmp;
        Diy_Default_Key_Path = Diy_Default_Key_Path;
        sticker_file_path = sticker_file_pathTmp;
        Theme_Download_Path = Theme_Download_PathTmp;
        effect_file_path = effect_file_pathTmp;
        Diy_Default_Bg_Path = Diy_Default_Bg_PathTmp;
        sticker_sdcard_path = sticker_sdcard_path_Tmp;

    }

    public static boolean fragSettingvisible;
}
