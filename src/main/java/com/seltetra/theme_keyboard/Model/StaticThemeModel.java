/*
 * Carries the settings of one keyboard theme as public, changeable fields: string paths for
 * backgrounds, keys, fonts, GIF previews and effects, plus int values and boolean switches. Three
 * constructors fill different subsets. The four-argument one sets only the pack name, name, asset
 * flag and from. The long one sets most settings at once. The empty one sets nothing, leaving
 * every field at its Java default of null, 0 or false. No constructor sets themePreview,
 * bgPreviewPath, keyPath, resizebgPath or Path, so these must be assigned through setters or
 * directly.
 */
package com.seltetra.theme_keyboard.Model;

import android.content.Context;

public class StaticThemeModel {
    /**
     * Five String fields share one declaration; folderName among them has no getter or setter.
     */
    public String name, folderName, itemPath, bgPath, packName;

    public String themePreview;
    public String bgPreviewPath;

    public String keyPath;

    public String resizebgPath;
    /**
     * The name is capitalised. getPath and setPath read and write it, and it is separate from
     * itemPath, bgPath and the other path fields.
     */
    public String Path;

    public String gif_bg_image;

    /**
     * These hintColor accessors appear before the field's declaration further down, which Java
     * allows because a method body can refer to any field of the class.
     */
    public int getHintColor() {
        return hintColor;
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    public String from;
    public String keyboard_gif_bigPreview;
    public String keyboard_gif_smallPreview;

    public String effect_path;

    public boolean isPreviewColorChange;

    /**
     * Holds the Context passed to the long constructor; the other two constructors leave it null,
     * so code reading it must handle null.
     */
    public Context context;

    public int effect_pos;

    public int suggestiontextsize;

    public boolean menu_color_check_save;
    public boolean prevEnable;
    /**
     * Set by both non-empty constructors; the empty constructor leaves it false.
     */
    public boolean fromAsset;

    public boolean effect_on;
    public boolean text_shadow;

    /**
     * When the object comes from the short or empty constructor these ints stay 0, and that cannot
     * be told apart from an explicitly passed 0.
     */
    public int textColor, hintColor, live_preview_color;
    /**
     * menu_color_final and textsize have no accessors and are used only through the public fields.
     */
    public int menu_color_final, selectedSountID, textsize, text_shadow_value;
    public int KeyTrans;

    public String fontPath;

    public String getEffect_path() {
        return effect_path;
    }

    public void setEffect_path(String effect_path) {
        this.effect_path = effect_path;
    }

    /**
     * Has no accessor; only the long constructor or direct assignment sets it.
     */
    public int keyboardHeight;

    /**
     * Minimal constructor; every field not listed here, including context and all paths, stays
     * null, 0 or false.
     */
    public StaticThemeModel(String packName, String name, boolean fromAsset, String from) {
        this.packName = packName;
        this.fromAsset = fromAsset;
        this.name = name;
        this.from = from;
    }

    /**
     * Arguments are positional, and many neighbouring ones share a type, such as the eight ints
     * from live_preview_color to text_shadow_value, so a swapped pair compiles without error.
     */
    public StaticThemeModel(Context context, String name, String folderName, String itemPath, String bgPath, String packName, int textColor, int hintColor, String fontPath, boolean isPreviewColorChange, boolean menu_color_check_save, boolean text_shadow, boolean effect_on, boolean prevEnable, int live_preview_color, int menu_color_final, int KeyTrans, int selectedSountID, int effect_pos, int suggestiontextsize, int textsize, int text_shadow_value, String keyboard_gif_bigPreview, String keyboard_gif_smallPreview, String gif_bg_image, String effect_path, int keyboardHeight, boolean fromAsset, String from) {
        this.context = context;
        this.name = name;
        this.folderName = folderName;
        this.itemPath = itemPath;
        this.bgPath = bgPath;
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
        this.fromAsset = fromAsset;
        this.from = from;
    }

    /**
     * For callers that fill the object field by field; nothing is initialised here.
     */
    public StaticThemeModel() {
    }



    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemPath() {
        return this.itemPath;
    }

    public void setItemPath(String itemPath) {
        this.itemPath = itemPath;
    }

    public String getBgPath() {
        return this.bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public String getResizebgPath() {
        return resizebgPath;
    }

    public void setResizebgPath(String resizebgPath) {
        this.resizebgPath = resizebgPath;
    }

    /**
     * packName has a getter but no setter, so it changes only through a constructor or the public
     * field.
     */
    public String getPackName() {
        return this.packName;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getFontPath() {
        return this.fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getKeyPath() {
        return this.keyPath;
    }

    public void setKeyPath(String keyPath) {
        this.keyPath = keyPath;
    }

    public String getPath() {
        return this.Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public boolean getIsPreviewColorChange() {
        return this.isPreviewColorChange;
    }

    public void setIsPreviewColorChange(boolean isPreviewColorChange) {
        this.isPreviewColorChange = isPreviewColorChange;
    }

    public int getLive_preview_color() {
        return this.live_preview_color;
    }

    public void setLive_preview_color(int live_preview_color) {
        this.live_preview_color = live_preview_color;
    }


    public int getKeyTrans() {
        return this.KeyTrans;
    }

    public void setKeyTrans(int keyTrans) {
        this.KeyTrans = keyTrans;
    }


    public boolean isText_shadow() {
        return this.text_shadow;
    }

    public void setText_shadow(boolean text_shadow) {
        this.text_shadow = text_shadow;
    }

    public boolean isEffect_on() {
        return this.effect_on;
    }

    public void setEffect_on(boolean effect_on) {
        this.effect_on = effect_on;
    }


    public int getEffect_pos() {
        return this.effect_pos;
    }

    public void setEffect_pos(int effect_pos) {
        this.effect_pos = effect_pos;
    }


    public int getSelectedSountID() {
        return this.selectedSountID;
    }

    public void setSelectedSountID(int selectedSountID) {
        this.selectedSountID = selectedSountID;
    }


    public int getText_shadow_value() {
        return this.text_shadow_value;
    }

    public void setText_shadow_value(int text_shadow_value) {
        this.text_shadow_value = text_shadow_value;
    }

    public String getThemePreview() {
        return themePreview;
    }

    public void setThemePreview(String themePreview) {
        this.themePreview = themePreview;
    }

    /**
     * This getter and its setter use a lower-case k, unlike getKeyboard_gif_smallPreview, so
     * callers must match the exact spelling.
     */
    public String getkeyboard_gif_bigPreview() {
        return keyboard_gif_bigPreview;
    }

    public void setkeyboard_gif_bigPreview(String keyboard_gif_bigPreview) {
        this.keyboard_gif_bigPreview = keyboard_gif_bigPreview;
    }

    public String getKeyboard_gif_smallPreview() {
        return keyboard_gif_smallPreview;
    }

    public void setKeyboard_gif_smallPreview(String keyboard_gif_smallPreview) {
        this.keyboard_gif_smallPreview = keyboard_gif_smallPreview;
    }

    public String getGif_bg_image() {
        return gif_bg_image;
    }

    public void setGif_bg_image(String gif_bg_image) {
        this.gif_bg_image = gif_bg_image;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBgPreviewPath() {
        return bgPreviewPath;
    }

    public void setBgPreviewPath(String bgPreviewPath) {
        this.bgPreviewPath = bgPreviewPath;
    }
}
