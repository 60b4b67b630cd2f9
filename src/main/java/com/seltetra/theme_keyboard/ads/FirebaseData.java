/*
 * Holds the shared Firebase Remote Config instance and the names of the parameters that the ad
 * code looks up in it. Each field's value equals its own name, so the fields give compile-checked
 * spellings of the keys. Interstitial keys come in groups of three per screen (enable, initial and
 * gap), and AdmCommon reads every initial key with getLong to seed its click counters when its
 * shared instance is built.
 */
package com.seltetra.theme_keyboard.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FirebaseData {
    /**
     * Obtained once, when this class is first initialized, which AdmCommon's field initializers
     * trigger if nothing earlier did; getLong on a key without an activated or default value
     * returns 0.
     */
    public static FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * Keys for the native, banner, interstitial and app-open ad unit parameters. All key fields
     * are public static and not final, so assigning one changes the key every later lookup uses.
     */
    public static String native_id = "native_id";
    public static String banner_id = "banner_id";
    public static String interstitial_id = "interstitial_id";
    public static String app_open = "app_open";

    public static String app_open_enable_splash = "app_open_enable_splash";

    /**
     * Switch keys that stand alone, with no initial or gap partners, unlike the per-screen groups
     * below.
     */
    public static String interstitial_enable_splash = "interstitial_enable_splash";
    public static String interstitial_enable_main_activity = "interstitial_enable_main_activity";
    public static String interstitial_enable_back_press = "interstitial_enable_back_press";

    /**
     * Each per-screen group lists its enable, initial and gap keys in that order, and the same
     * layout repeats for every screen down to the font list.
     */
    public static String interstitial_enable_main_bottom_tab = "interstitial_enable_main_bottom_tab";
    /**
     * Read once by AdmCommon as the starting value of interstitial_main_bottom_tab_click_count;
     * the gap key beside it is not read there.
     */
    public static String interstitial_main_bottom_tab_initial = "interstitial_main_bottom_tab_initial";
    public static String interstitial_main_bottom_tab_gap = "interstitial_main_bottom_tab_gap";

    public static String interstitial_enable_theme_top_tab = "interstitial_enable_theme_top_tab";
    public static String interstitial_theme_top_tab_initial = "interstitial_theme_top_tab_initial";
    public static String interstitial_theme_top_tab_gap = "interstitial_theme_top_tab_gap";

    public static String interstitial_enable_theme_list = "interstitial_enable_theme_list";
    public static String interstitial_theme_list_initial = "interstitial_theme_list_initial";
    public static String interstitial_theme_list_gap = "interstitial_theme_list_gap";

    public static String interstitial_enable_create_custom_theme_top_tab = "interstitial_enable_create_custom_theme_top_tab";
    public static String interstitial_create_custom_theme_top_tab_initial = "interstitial_create_custom_theme_top_tab_initial";
    public static String interstitial_create_custom_theme_top_tab_gap = "interstitial_create_custom_theme_top_tab_gap";

    public static String interstitial_enable_create_custom_theme_list = "interstitial_enable_create_custom_theme_list";
    public static String interstitial_create_custom_theme_list_initial = "interstitial_create_custom_theme_list_initial";
    public static String interstitial_create_custom_theme_list_gap = "interstitial_create_custom_theme_list_gap";

    public static String interstitial_enable_wallpaper_top_tab = "interstitial_enable_wallpaper_top_tab";
    public static String interstitial_wallpaper_top_tab_initial = "interstitial_wallpaper_top_tab_initial";
    public static String interstitial_wallpaper_top_tab_gap = "interstitial_wallpaper_top_tab_gap";

    public static String interstitial_enable_wallpaper_list = "interstitial_enable_wallpaper_list";
    public static String interstitial_wallpaper_list_initial = "interstitial_wallpaper_list_initial";
    public static String interstitial_wallpaper_list_gap = "interstitial_wallpaper_list_gap";

    public static String interstitial_enable_gif_top_tab = "interstitial_enable_gif_top_tab";
    public static String interstitial_gif_top_tab_initial = "interstitial_gif_top_tab_initial";
    public static String interstitial_gif_top_tab_gap = "interstitial_gif_top_tab_gap";

    public static String interstitial_enable_gif_category_list = "interstitial_enable_gif_category_list";
    public static String interstitial_gif_category_list_initial = "interstitial_gif_category_list_initial";
    public static String interstitial_gif_category_list_gap = "interstitial_gif_category_list_gap";

    public static String interstitial_enable_sticker_list = "interstitial_enable_sticker_list";
    public static String interstitial_sticker_list_initial = "interstitial_sticker_list_initial";
    public static String interstitial_sticker_list_gap = "interstitial_sticker_list_gap";

    /**
     * Last interstitial group; its initial key seeds interstitial_font_list_click_count in
     * AdmCommon.
     */
    public static String interstitial_enable_font_list = "interstitial_enable_font_list";
    public static String interstitial_font_list_initial = "interstitial_font_list_initial";
    public static String interstitial_font_list_gap = "interstitial_font_list_gap";

    /**
     * Native ad keys come in pairs, an enable key and a gap key whose field names end in number
     * sequences; AdmCommon reads neither of them.
     */
    public static String native_enable_create_custom_theme_key_list = "native_enable_create_custom_theme_key_list";
    public static String native_create_custom_theme_key_list_gap_hint_6_11_16_21 = "native_create_custom_theme_key_list_gap_hint_6_11_16_21";
    public static String native_enable_create_custom_theme_font_list = "native_enable_create_custom_theme_font_list";
    public static String native_create_custom_theme_font_list_gap_hint_7_13_19_25 = "native_create_custom_theme_font_list_gap_hint_7_13_19_25";
    public static String native_enable_create_custom_theme_sound_list = "native_enable_create_custom_theme_sound_list";
    public static String native_create_custom_theme_sound_list_gap_hint_6_11_16_21 = "native_create_custom_theme_sound_list_gap_hint_6_11_16_21";
    public static String native_enable_create_custom_theme_gif_list = "native_enable_create_custom_theme_gif_list";
    public static String native_create_custom_theme_gif_list_gap_hint_4_7_10_13 = "native_create_custom_theme_gif_list_gap_hint_4_7_10_13";

}
