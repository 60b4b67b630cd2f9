/*
 * Applies, resets and reads the keyboard theme. Settings are written as PreferenceManager keys,
 * and several are mirrored into static Utils fields. A package name with text and hint colors is
 * also stored through ThemeDBAdapter. The static dbAdapter is shared: deleteTheme and addTheme use
 * it as they find it, so it must be assigned first, which setDefaultTheme, setTheme and
 * checkDataBaseThemeExist each do. getCurrantTheme rebuilds a ThemeSaveModel from the same keys
 * that the setters write.
 */
package com.seltetra.theme_keyboard.Manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.database.ThemeDBAdapter;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

public class ThemePrefrenceManager {
    /**
     * Assigned by setDefaultTheme, setTheme and checkDataBaseThemeExist. deleteTheme and addTheme
     * depend on it already being set.
     */
    public static ThemeDBAdapter dbAdapter;

    /**
     * Opens the adapter, clears the stored theme and closes it. Any exception, including one from
     * a null dbAdapter, is swallowed.
     */
    public static void deleteTheme() {
        try {
            dbAdapter.open();

            // A table that lacks the font_style column is dropped and recreated before the delete
            // runs.
            if (!dbAdapter.isColumnExists("font_style")) {
                dbAdapter.deleteTable();
                dbAdapter.recreateDb();
            }

            dbAdapter.deletetheme();
            dbAdapter.close();
        } catch (Exception e) {
        }
    }
    /**
     * Missing keys fall back to the defaults given here, e.g. KeyTrans 255, keypadtextSize 14,
     * suggestion_size 50 and height Utils.KeyboardHeight. The fourth and fifth arguments are fixed
     * at true and "diy".
     */
    public static ThemeSaveModel getCurrantTheme(Context context) {
        return new ThemeSaveModel(context, PreferenceManager.getStringData(context, "themeName"),
                PreferenceManager.getStringData(context, "keyboard_bg_path"),
                true,
                "diy",
                PreferenceManager.getStringData(context, "evdaLix"),
                PreferenceManager.getIntData(context, "text_color", -1),
                PreferenceManager.getIntData(context, "hintColorCode", -1),
                PreferenceManager.getStringData(context, "font_path"),
                PreferenceManager.getBooleanData(context, "image_preview_color", false),
                PreferenceManager.getBooleanData(context, "menu_color_check_save", false),
                PreferenceManager.getBooleanData(context, "text_shadow_main", false),
                PreferenceManager.getBooleanData(context, "effect_on", false),
                PreferenceManager.getBooleanData(context, "prevEnable", true),
                PreferenceManager.getIntData(context, "live_preview_color", -1),
                PreferenceManager.getIntData(context, "menu_color_final", -1),
                PreferenceManager.getIntData(context, "KeyTrans", 255),
                PreferenceManager.getIntData(context, "selectedSountID", 0),
                PreferenceManager.getIntData(context, "effect_pos", 0),
                PreferenceManager.getIntData(context, "suggestion_size", 50),
                PreferenceManager.getIntData(context, "keypadtextSize", 14),
                PreferenceManager.getIntData(context, "text_shadow_value", 0),
                PreferenceManager.getStringData(context, "keyboard_gif_bigPreview"),
                PreferenceManager.getStringData(context, "keyboard_gif_smallPreview"),
                PreferenceManager.getStringData(context, "gif_bg_image"),
                PreferenceManager.getStringData(context, "effect_path"),
                PreferenceManager.getIntData(context, "height", Utils.KeyboardHeight));
    }
    /**
     * Keeps evdaLix only while the package stored in the database is still installed.
     * Otherwise, or on any exception, the row is deleted and the preference is set to "".
     */
    public static void checkDataBaseThemeExist(Context context){
        try {
            dbAdapter = new ThemeDBAdapter();
            dbAdapter.open();


            Log.w("msg","isPackageInstalled "+isPackageInstalled(dbAdapter.getPackName(),context));
            // When the package is installed, its name goes into
            // Utils.onlineSelectedThemePackageName and is copied into the evdaLix preference.
            if (isPackageInstalled(dbAdapter.getPackName(),context)){
                Utils.onlineSelectedThemePackageName =  dbAdapter.getPackName();
                PreferenceManager.saveData(context, "evdaLix", dbAdapter.getPackName());
            }else {
                dbAdapter.deletetheme();
                PreferenceManager.saveData(context, "evdaLix", "");
            }
            dbAdapter.close();
        } catch (Exception e) {
            // Resets the same way as an uninstalled package. The close is wrapped, so a second
            // failure is ignored.
            dbAdapter.deletetheme();
            PreferenceManager.saveData(context, "evdaLix", "");
            try { dbAdapter.close(); } catch (Exception ignored) { }
        }
    }

    @SuppressLint("WrongConstant")
    public static boolean isPackageInstalled(String packagename, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Replaces the stored theme: it clears it, then adds pack with the two color strings and an
     * empty fourth value. Exceptions are swallowed, so the caller is never told of a failure.
     */
    public static void addTheme(String pack,String textcolor,String hintcolor){
        try {
            dbAdapter.open();
            dbAdapter.deletetheme();
            dbAdapter.addtheme(pack,textcolor,hintcolor, "");
            dbAdapter.close();
        } catch (Exception e) {
        }
    }

    /**
     * Resets theme preferences to fixed defaults but keeps the current effect_on, prevEnable,
     * selectedSountID, effect_pos and effect_path values. font_path becomes Default only when
     * fontPreferenceChanged is true.
     */
    public static void setDefaultTheme(Context context, boolean fontPreferenceChanged) {
        Log.w("msg","setDefaultTheme");
        PreferenceManager.saveData(context, "keyboard_bg_path", Data.Theme_Download_Path + "/keyboard_image.png");
        // Each Utils field is updated next to its preference, so the in-memory copy matches the
        // stored value.
        Utils.textColorCode = -1;
        PreferenceManager.saveData(context, "themeName", "Cute Girl PhotoTheme");
        PreferenceManager.saveData(context, "text_color", -1);
        // The text color is written under both text_color and textColorCode.
        PreferenceManager.saveData(context, "textColorCode", -1);
        PreferenceManager.saveData(context, "hintColorCode", -1);
        if (fontPreferenceChanged) {
            PreferenceManager.saveData(context, "font_path", "Default");
        }
        PreferenceManager.saveData(context, "image_preview_color", false);
        PreferenceManager.saveData(context, "menu_color_check_save", false);
        PreferenceManager.saveData(context, "text_shadow_main", false);
        // Writing back the current value keeps the user's choice, and stores the default when the
        // key was absent. The same pattern follows for selectedSountID, effect_pos and
        // effect_path.
        PreferenceManager.saveData(context, "effect_on", PreferenceManager.getBooleanData(context, "effect_on", false));
        PreferenceManager.saveData(context, "prevEnable", PreferenceManager.getBooleanData(context, "prevEnable", true));
        PreferenceManager.saveData(context, "prevEnable", PreferenceManager.getBooleanData(context, "prevEnable", true));
        Utils.isPreviewEnabled=PreferenceManager.getBooleanData(context, "prevEnable", true);
        PreferenceManager.saveData(context, "live_preview_color", -1);
        PreferenceManager.saveData(context, "menu_color_final", -1);
        PreferenceManager.saveData(context, "KeyTrans", 255);
        PreferenceManager.saveData(context, "selectedSountID", PreferenceManager.getIntData(context, "selectedSountID", 0));
        Utils.selectedSountID = PreferenceManager.getIntData(context, "selectedSountID", 0);
        PreferenceManager.saveData(context, "effect_pos", PreferenceManager.getIntData(context, "effect_pos", 0));
        PreferenceManager.saveData(context, "suggestion_size", 50);
        PreferenceManager.saveData(context, "keypadtextSize", 14);
        Utils.keypadtextSize = 14;
        PreferenceManager.saveData(context, "text_shadow_value", -1);
        PreferenceManager.saveData(context, "keyboard_gif_bigPreview", "");
        PreferenceManager.saveData(context, "keyboard_gif_smallPreview", "");
        PreferenceManager.saveData(context, "gif_bg_image", "");
        PreferenceManager.saveData(context, "effect_path", PreferenceManager.getStringData(context, "effect_path"));
        // Height returns to Utils.KeyboardHeight, both in preferences and in
        // Utils.DynamicKeyboardHeight.
        PreferenceManager.saveData(context, "height", Utils.KeyboardHeight);
        Utils.DynamicKeyboardHeight = Utils.KeyboardHeight;
        PreferenceManager.saveData(context, "evdaLixSelected", false);
        // Built last, so the cached model reflects every value written above.
        Utils.themeSaveModel=getCurrantTheme(context);


        // Database cleanup runs only when READ_EXTERNAL_STORAGE is granted; otherwise the stored
        // theme is left as it is. A fresh adapter is assigned first because deleteTheme uses the
        // static field.
        if (PermissionManager.hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            dbAdapter = new ThemeDBAdapter();
            deleteTheme();
        }
    }


    /**
     * Copies the theme's fields into preferences and the matching Utils fields. font_path changes
     * only when fontPreferenceChanged is true, and effect decides whether the theme is written
     * back to the database.
     */
    public static void setTheme (Context context,ThemeSaveModel theme, boolean effect,boolean fontPreferenceChanged) {
        PreferenceManager.saveData(context, "keyboard_bg_path", theme.bgPath);
        Utils.textColorCode = theme.textColor;
        PreferenceManager.saveData(context, "themeName", theme.themeName);

        PreferenceManager.saveData(context, "text_color", theme.textColor);
        PreferenceManager.saveData(context, "textColorCode", theme.textColor);
        PreferenceManager.saveData(context, "hintColorCode", theme.hintColor);
        if (fontPreferenceChanged)
            PreferenceManager.saveData(context, "font_path", theme.fontPath);
        PreferenceManager.saveData(context, "image_preview_color", theme.isPreviewColorChange);
        PreferenceManager.saveData(context, "menu_color_check_save", theme.menu_color_check_save);
        PreferenceManager.saveData(context, "text_shadow_main", theme.text_shadow);
        // prevEnable updates only Utils.isPreviewEnabled; no preference is written for it here.
        Utils.isPreviewEnabled = theme.prevEnable;
        PreferenceManager.saveData(context, "live_preview_color", theme.live_preview_color);
        PreferenceManager.saveData(context, "menu_color_final", theme.menu_color_final);
        Log.w("msg","setTheme KeyTrans "+theme.KeyTrans);
        PreferenceManager.saveData(context, "KeyTrans", theme.KeyTrans);
        PreferenceManager.saveData(context, "selectedSountID", theme.selectedSountID);
        Utils.selectedSountID=theme.selectedSountID;
        PreferenceManager.saveData(context, "effect_pos", theme.effect_pos);
        PreferenceManager.saveData(context, "suggestion_size", theme.suggestiontextsize);

        // The suggestion size is stored under both suggestion_size and suggetiontextsize.
        PreferenceManager.saveData(context, "suggetiontextsize", theme.suggestiontextsize);

        PreferenceManager.saveData(context, "keypadtextSize", theme.textsize);
        Utils.keypadtextSize=theme.textsize;

        Log.w("msg","keypadtextSize-=- "+Utils.keypadtextSize );
        PreferenceManager.saveData(context, "text_shadow_value", theme.text_shadow_value);
        PreferenceManager.saveData(context, "keyboard_gif_bigPreview", theme.keyboard_gif_bigPreview);
        PreferenceManager.saveData(context, "keyboard_gif_smallPreview", theme.keyboard_gif_smallPreview);
        PreferenceManager.saveData(context, "gif_bg_image", theme.gif_bg_image);
        PreferenceManager.saveData(context, "effect_path", theme.effect_path);
        PreferenceManager.saveData(context, "height", theme.keyboardHeight);
        // DynamicKeyboardHeight follows the saved height at once.
        Utils.DynamicKeyboardHeight = theme.keyboardHeight;

        // Same permission gate as setDefaultTheme. With the permission granted, the stored theme
        // is cleared, and an entry with the package name and the text and hint colors is added
        // only when effect is true.
        if (PermissionManager.hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            dbAdapter = new ThemeDBAdapter();
            deleteTheme();
            // Colors are stored as #RRGGBB. The alpha byte is masked off and the remaining six
            // digits are zero-padded, e.g. 0xFFFF0000 gives "#ff0000".
            if (effect)

                addTheme(theme.packName, String.format("#%06x", theme.textColor & 0xFFFFFF), String.format("#%06x", theme.hintColor & 0xFFFFFF));

        }
    }
}
