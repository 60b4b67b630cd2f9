/*
 * Static endpoint strings for the remote theme service, plus shared category state. The domain
 * comes from a system property with a fixed fallback, and the derived URLs are concatenated once
 * at class load, so changing DOMAIN or PROTOCOL later does not update them.
 */
package com.seltetra.theme_keyboard.staticData;

import com.seltetra.theme_keyboard.Model.WallpaperCategorymodel;

import java.util.ArrayList;

public class allURL {
    public static String DOMAIN = System.getProperty("seltetra.store.domain", "keyboard-host.example/");
    public static String PROTOCOL = "http://";

    public static String URL_PREFIX = PROTOCOL + DOMAIN + "www/SelteTra/";

    public static String DefURL = PROTOCOL + DOMAIN + "www/SelteTra/";

    public static String URL_GOOGLE_PLAY_SHARE = "https://play.google.com/store/apps/details?id=";

    public static String getCategory = "getWallpapers.php";

    public static final String CATEGORY_NAME = "DIY_background";
    public static String SEARCH_KEYWORD = PROTOCOL + DOMAIN + "www/SelteTra/getSearchKeyWords.php";
    public static String KEYBOARD_TAG = PROTOCOL + DOMAIN + "www/SelteTra/getKeyboardTags.php";
    public static String USERHIT = PROTOCOL + DOMAIN + "www/SelteTra/setUserHit.php";
    public static String DICTIONARY = PROTOCOL + DOMAIN + "www/SelteTra/getDictionary.php";
    public static String FANCY_FONT = PROTOCOL + DOMAIN + "www/SelteTra/getFancyFont.php";

    public static int CATEGORY_POSITION;


    /**
     * One list shared by every caller, kept alongside CATEGORY_POSITION and CATEGORY_TITLE.
     */
    public static ArrayList<WallpaperCategorymodel> arrayItemCategory = new ArrayList<>();
    public static String CATEGORY_TITLE = "";
    /**
     * Hard-coded rather than built from PROTOCOL and DOMAIN.
     */
    public static String ThemeFont = "http://keyboard-host.example/www/SelteTra/DIYFonts/";


    public static String FACEBOOK_URL = "https://www.facebook.com/example-keyboard-page/";
    public static String FACEBOOK_PAGE_ID = "example-keyboard-page";

}
