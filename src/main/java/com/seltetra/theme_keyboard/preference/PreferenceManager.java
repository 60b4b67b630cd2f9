/*
 * Wraps one private SharedPreferences file, named by PreferenceKeys.THEME_PREFS, in static typed
 * writers and readers, so callers across the app share one key space. Writers do nothing for a
 * null context and commit with apply(), which updates the in-memory map at once and writes to disk
 * in the background, so a read right after a write sees the new value. Readers return a fallback
 * for a null context, and most also return one when a read fails, such as a ClassCastException for
 * a key stored with another type.
 */
package com.seltetra.theme_keyboard.preference;

import android.content.Context;

import java.util.Set;

public class PreferenceManager {

    /**
     * The float, int, String and boolean overloads differ only in the put call; a value must be
     * read back with the getter of the same type.
     */
    public static void saveData(Context context, String key, float value) {
        if (context != null)
            context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).edit()
                    .putFloat(key, value).apply();
    }

    public static void saveData(Context context, String key, int value) {
        if (context != null)
            context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).edit()
                    .putInt(key, value).apply();
    }

    public static void saveData(Context context, String key, String value) {
        if (context != null) {
            context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).edit()
                    .putString(key, value).apply();
        }
    }

    public static void setStringData(Context context, String key, Set<String> values) {
        if (context != null) {
            context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).edit().putStringSet(key, values).apply();
        }
    }

    public static void saveData(Context context, String key, boolean value) {
        if (context != null) {
            context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(key, value).apply();
        }
    }

    /**
     * Returns false for a null context, a missing key, or a read that throws, e.g. a key saved as
     * an int.
     */
    public static boolean getBooleanData(Context context, String key) {
        if (context == null) {
            return false;
        }
        try {
            return context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * defaultVal is used only for a missing key; a null context or a failed read still returns
     * false.
     */
    public static boolean getBooleanData(Context context, String key, boolean defaultVal) {
        if (context == null) {
            return false;
        }

        try {
            return context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).getBoolean(key, defaultVal);
        } catch (Exception e) {
        }
        return false;
    }

    public static int getIntData(Context context, String key) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A null context or a failed read gives 0, not defaultVal: with defaultVal 5 a missing key
     * returns 5, but a key stored as a String returns 0.
     */
    public static int getIntData(Context context, String key, int defaultVal) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).getInt(key, defaultVal);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getStringData(Context context, String key) {
        if (context == null) {
            return "";
        }
        String app_version_code = PreferenceKeys.APP_VERSION_CODE;

        // matches treats APP_VERSION_CODE as a regular expression that must cover the whole key;
        // only a key that matches has its read errors turned into an empty string.
        if (key.matches(app_version_code)) {
            try {
                return context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE)
                        .getString(key, "");
            } catch (Exception e) {
                return "";
            }
        }
        // For any other key a failed read, such as a key stored as a boolean, throws
        // ClassCastException to the caller.
        return context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static void getStringSet(Context context, String key, Set<String> defaultValues) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE)
                .getStringSet(key, defaultValues);
    }

    /**
     * Same split as the one-argument version, except a missing key yields defaultValue; a null
     * context or a caught failure still yields an empty string.
     */
    public static String getStringData(Context context, String key, String defaultValue) {
        if (context == null) {
            return "";
        }
        String app_version_code = PreferenceKeys.APP_VERSION_CODE;

        if (key.matches(app_version_code)) {
            try {
                return context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE)
                        .getString(key, defaultValue);
            } catch (Exception e) {
                return "";
            }
        }
        return context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    /**
     * Unlike the other readers that take a default, this one returns defaultValue for a null
     * context or a caught failure; the result is boxed into a Float.
     */
    public static Float getFloatData(Context context, String key, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        String app_version_code = PreferenceKeys.APP_VERSION_CODE;

        if (key.matches(app_version_code)) {
            try {
                return context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).getFloat(key, defaultValue);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        // Keys that don't match have no catch, so a type mismatch propagates.
        return context.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }
}
