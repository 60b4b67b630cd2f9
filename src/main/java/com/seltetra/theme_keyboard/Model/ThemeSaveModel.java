/*
 * Holds one keyboard theme's settings as a plain mutable record: file paths as strings, colors,
 * sizes and other values as ints, and on/off switches as booleans. Every field is public and each
 * getter or setter reads or writes one field directly, so field access and accessor calls always
 * see the same value, with no check or conversion on the way. The long constructor fills most
 * fields in one call, while six path and name fields can only be set afterwards through setters or
 * direct field access. The one method that does more than store a value hands a key and value to
 * PreferenceManager.saveData instead of changing this object.
 */
package com.seltetra.theme_keyboard.Model;

import android.content.Context;

import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class ThemeSaveModel {
    public boolean diyKeySelect;
    public int textColor;
    public String themeName;
    /**
     * Capitalized field read by getPath and written by setPath; the constructor never sets it, so
     * it stays null until setPath is called or the field is assigned directly.
     */
    public String Path;
    public String bgPath;
    public String fontPath;
    public String itemPath;
    public String packName;
    public String themeType;
    public String folderName;
    public String themePreview;
    public String resizebgPath;
    public boolean isPreviewColorChange;
    /**
     * Holds whatever Context the constructor was given; it has no getter or setter, and
     * setKeyboardBg takes its own Context argument rather than using this one.
     */
    public Context context;

    public String bgPreviewPath;
    public int KeyTrans;
    public int suggestiontextsize;
    public int selectedSountID;
    public int hintColor;

    public int live_preview_color;
    public int menu_color_final;

    public boolean menu_color_check_save;
    public boolean text_shadow;
    public String gif_bg_image;

    public boolean effect_on;
    public String effect_path;
    public boolean prevEnable;
    public int effect_pos;
    public int text_shadow_value;
    public int textsize;
    public String keyboard_gif_bigPreview;
    public String keyboard_gif_smallPreview;
    public int keyboardHeight;


    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public boolean isDiyKeySelect() {
        return diyKeySelect;
    }

    public void setDiyKeySelect(boolean diyKeySelect) {
        this.diyKeySelect = diyKeySelect;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getThemePreview() {
        return themePreview;
    }

    public void setThemePreview(String themePreview) {
        this.themePreview = themePreview;
    }


    public String getKeyboard_gif_bigPreview() {
        return keyboard_gif_bigPreview;
    }

    public void setKeyboard_gif_bigPreview(String keyboard_gif_bigPreview) {
        this.keyboard_gif_bigPreview = keyboard_gif_bigPreview;
    }

    public String getKeyboard_gif_smallPreview() {
        return keyboard_gif_smallPreview;
    }

    public void setKeyboard_gif_smallPreview(String keyboard_gif_smallPreview) {
        this.keyboard_gif_smallPreview = keyboard_gif_smallPreview;
    }


    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }


    public int getHintColor() {
        return hintColor;
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }


    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }


    /**
     * Leaves every reference field null and every int and boolean at 0 or false, so callers using
     * this constructor must set each value they later read.
     */
    public ThemeSaveModel() {
    }

    /**
     * Argument order differs from field declaration order, and eight int parameters run back to
     * back from live_preview_color to text_shadow_value, so swapping two of them still compiles
     * and stores each value in the wrong field. Path, itemPath, folderName, themePreview,
     * resizebgPath and bgPreviewPath are not parameters and remain null afterwards.
     */
    public ThemeSaveModel(Context context, String themeName, String bgPath, boolean diyKeySelect, String themeType,
                          String packName, int textColor, int hintColor, String fontPath, boolean isPreviewColorChange,
                          boolean menu_color_check_save, boolean text_shadow, boolean effect_on, boolean prevEnable,
                          int live_preview_color, int menu_color_final, int KeyTrans, int selectedSountID,
                          int effect_pos, int suggestiontextsize, int textsize, int text_shadow_value,
                          String keyboard_gif_bigPreview, String keyboard_gif_smallPreview, String gif_bg_image,
                          String effect_path, int keyboardHeight) {
        // Each argument is stored exactly as passed, with no null or range check, so a null path
        // or a negative size reaches whoever reads it later.
        this.themeName = themeName;
        this.context = context;
        this.bgPath = bgPath;
        this.diyKeySelect = diyKeySelect;
        this.themeType = themeType;
        this.packName = packName;
        this.textColor = textColor;
        this.hintColor = hintColor;
        this.fontPath = fontPath;
        this.isPreviewColorChange = isPreviewColorChange;
        this.menu_color_check_save = menu_color_check_save;
        this.text_shadow = text_shadow;
        this.effect_on = effect_on;
        this.prevEnable = prevEnable;
        this.live_preview_color = live_preview_color;
        this.menu_color_final = menu_color_final;
        this.KeyTrans = KeyTrans;
        this.selectedSountID = selectedSountID;
        this.effect_pos = effect_pos;
        this.suggestiontextsize = suggestiontextsize;
        this.textsize = textsize;
        this.text_shadow_value = text_shadow_value;
        this.keyboard_gif_bigPreview = keyboard_gif_bigPreview;
        this.keyboard_gif_smallPreview = keyboard_gif_smallPreview;
        this.gif_bg_image = gif_bg_image;
        this.effect_path = effect_path;
        this.keyboardHeight = keyboardHeight;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getPath() {
        return Path;
    }

    /**
     * The parameter is lowercase path, so the bare name Path here refers to the field and no this
     * prefix is needed; renaming the parameter to Path would make this assignment write the
     * parameter to itself.
     */
    public void setPath(String path) {
        Path = path;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * Writes the key and value through PreferenceManager.saveData using the passed Context;
     * despite its name it leaves bgPath and every other field of this object unchanged, so a
     * caller that also wants the model updated must call setBgPath as well.
     */
    public void setKeyboardBg(Context context, String key, String value) {
        PreferenceManager.saveData(context, key, value);
    }

    public int getKeyTrans() {
        return KeyTrans;
    }

    /**
     * Same capitalization pattern as setPath: keyTrans is the parameter and KeyTrans the field, so
     * the assignment needs no this prefix.
     */
    public void setKeyTrans(int keyTrans) {
        KeyTrans = keyTrans;
    }

    public int getSuggestiontextsize() {
        return suggestiontextsize;
    }

    public void setSuggestiontextsize(int suggestiontextsize) {
        this.suggestiontextsize = suggestiontextsize;
    }

    public int getSelectedSountID() {
        return selectedSountID;
    }

    public void setSelectedSountID(int selectedSountID) {
        this.selectedSountID = selectedSountID;
    }

    public String getItemPath() {
        return itemPath;
    }

    public void setItemPath(String itemPath) {
        this.itemPath = itemPath;
    }

    public String getResizebgPath() {
        return resizebgPath;
    }

    public void setResizebgPath(String resizebgPath) {
        this.resizebgPath = resizebgPath;
    }

    public boolean isPreviewColorChange() {
        return isPreviewColorChange;
    }

    /**
     * The setter name drops the is prefix but writes the isPreviewColorChange field, the same one
     * isPreviewColorChange() returns.
     */
    public void setPreviewColorChange(boolean previewColorChange) {
        isPreviewColorChange = previewColorChange;
    }

    public String getBgPreviewPath() {
        return bgPreviewPath;
    }

    public void setBgPreviewPath(String bgPreviewPath) {
        this.bgPreviewPath = bgPreviewPath;
    }

    public int getLive_preview_color() {
        return live_preview_color;
    }

    public void setLive_preview_color(int live_preview_color) {
        this.live_preview_color = live_preview_color;
    }

    public int getMenu_color_final() {
        return menu_color_final;
    }

    public void setMenu_color_final(int menu_color_final) {
        this.menu_color_final = menu_color_final;
    }

    public boolean isMenu_color_check_save() {
        return menu_color_check_save;
    }

    public void setMenu_color_check_save(boolean menu_color_check_save) {
        this.menu_color_check_save = menu_color_check_save;
    }

    public boolean isText_shadow() {
        return text_shadow;
    }

    public void setText_shadow(boolean text_shadow) {
        this.text_shadow = text_shadow;
    }

    public String getGif_bg_image() {
        return gif_bg_image;
    }

    public void setGif_bg_image(String gif_bg_image) {
        this.gif_bg_image = gif_bg_image;
    }

    public boolean isEffect_on() {
        return effect_on;
    }

    public void setEffect_on(boolean effect_on) {
        this.effect_on = effect_on;
    }

    public String getEffect_path() {
        return effect_path;
    }

    public void setEffect_path(String effect_path) {
        this.effect_path = effect_path;
    }

    public boolean isPrevEnable() {
        return prevEnable;
    }

    public void setPrevEnable(boolean prevEnable) {
        this.prevEnable = prevEnable;
    }

    public int getEffect_pos() {
        return effect_pos;
    }

    public void setEffect_pos(int effect_pos) {
        this.effect_pos = effect_pos;
    }

    public int getText_shadow_value() {
        return text_shadow_value;
    }

    public void setText_shadow_value(int text_shadow_value) {
        this.text_shadow_value = text_shadow_value;
    }

    public int getTextsize() {
        return textsize;
    }

    /**
     * Stores the value unchecked like every other setter here; textsize is a separate field from
     * suggestiontextsize, which has its own pair of accessors.
     */
    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }
}
