/*
 * Holds one theme entry as plain strings. A fifteen-argument constructor fills every field at
 * once, and the getters and a few setters read or replace them afterwards. Nothing is parsed or
 * checked, so colors, links and the premium or ad values stay in whatever string form the caller
 * gave, and null passes through unchanged. The fields are public, so callers can also read or
 * write them without the accessors.
 */
package com.seltetra.theme_keyboard.Model;

public class EvdaLixModel {

    public String applybutton;
    public String fullpreivew;
    public String isPremium;
    public String name;
    public String pkg_name;
    public String screenshot;
    public String theme_color;
    public String theme_direct_available;
    public String theme_direct_available_free;
    public String theme_direct_download_link;
    public String theme_small_preview;
    public String theme_text_color;
    public String theme_type;
    public String is_ad;
    public String user_hit;


    /**
     * The parameter order differs from the field declaration order, with name first and isPremium
     * and theme_type last. Every parameter is a String, so the compiler cannot catch two swapped
     * arguments; check call sites against this list.
     */
    public EvdaLixModel(String name, String screenshot, String fullpreivew, String applybutton, String user_hit, String pkg_name, String is_ad, String theme_color, String theme_text_color, String theme_small_preview, String theme_direct_download_link, String theme_direct_available, String theme_direct_available_free, String isPremium, String theme_type) {
        this.name = name;
        this.screenshot = screenshot;
        this.fullpreivew = fullpreivew;
        this.applybutton = applybutton;
        this.user_hit = user_hit;
        this.pkg_name = pkg_name;
        this.is_ad = is_ad;
        this.theme_color = theme_color;
        this.theme_text_color = theme_text_color;
        this.theme_small_preview = theme_small_preview;
        this.theme_direct_download_link = theme_direct_download_link;
        this.theme_direct_available = theme_direct_available;
        this.theme_direct_available_free = theme_direct_available_free;
        this.isPremium = isPremium;
        this.theme_type = theme_type;

    }

    public String getApplybutton() {
        return this.applybutton;
    }

    public String getFullpreivew() {
        return this.fullpreivew;
    }

    public String getIsPremium() {
        return this.isPremium;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns pkg_name, although the getter name does not follow the field name as most others
     * here do.
     */
    public String getPackName() {
        return this.pkg_name;
    }

    public String getScreenshot() {
        return this.screenshot;
    }

    public String getTheme_color() {
        return this.theme_color;
    }

    public String getTheme_direct_available() {
        return this.theme_direct_available;
    }

    public String getTheme_direct_available_free() {
        return this.theme_direct_available_free;
    }

    public String getTheme_direct_download_link() {
        return this.theme_direct_download_link;
    }

    public String getTheme_small_preview() {
        return this.theme_small_preview;
    }

    public String getTheme_text_color() {
        return this.theme_text_color;
    }

    public String getTheme_type() {
        return this.theme_type;
    }

    /**
     * The accessors for is_ad and user_hit use lower-case names, so callers must use this exact
     * spelling.
     */
    public String getis_ad() {
        return this.is_ad;
    }

    public String getuser_hit() {
        return this.user_hit;
    }

    /**
     * Only isPremium, theme_color, theme_direct_available, theme_direct_download_link,
     * theme_small_preview, theme_text_color and theme_type have setters. The remaining fields
     * change only through the constructor or by writing the public field.
     */
    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public void setTheme_direct_available(String theme_direct_available) {
        this.theme_direct_available = theme_direct_available;
    }

    public void setTheme_direct_download_link(String theme_direct_download_link) {
        this.theme_direct_download_link = theme_direct_download_link;
    }

    public void setTheme_small_preview(String theme_small_preview) {
        this.theme_small_preview = theme_small_preview;
    }

    public void setTheme_text_color(String theme_text_color) {
        this.theme_text_color = theme_text_color;
    }

    public void setTheme_type(String theme_type) {
        this.theme_type = theme_type;
    }
}
