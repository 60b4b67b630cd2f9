package com.seltetra.theme_keyboard.preference;

/**
 * Names used with PreferenceManager: the preferences file and the keys that code shares under a
 * constant. APP_VERSION_CODE is also used as a regular expression, so it holds no metacharacters.
 */
public class PreferenceKeys {
    public static final String THEME_PREFS = "theme_prefs";
    public static final String APP_VERSION_CODE = "app_version_code";
    public static final String PRIVACY_DIALOG_CHECK = "privacy_dialog_check";
    public static final String LOAD_PREDICTION = "load_prediction";
    public static final String LOAD_DEFAULT_THEME = "load_default_theme";
    public static final String AUTO_CURRACT_ENABLE = "auto_curract_enable";
    public static final String CONTACTS_SUGGESTION_ENABLE = "contacts_suggestion_enable";
    // ThemePrefrenceManager uses the same key as a literal.
    public static final String IMAGE_PREVIEW_COLOR = "image_preview_color";
}
