package com.seltetra.theme_keyboard;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Whether this app's keyboard is enabled or selected, read fresh from the system each time, so
 * a change made in the system settings is seen at once.
 */
public class UncachedInputMethodManagerUtils {

    /**
     * True when an input method of this package is in the enabled list.
     */
    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        String packageName = context.getPackageName();
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the default (current) input method belongs to this package and is enabled.
     */
    public static boolean isThisImeCurrent(Context context, InputMethodManager imm) {
        String currentImeId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        if (currentImeId == null) {
            return false;
        }
        ComponentName currentIme = ComponentName.unflattenFromString(currentImeId);
        String packageName = context.getPackageName();
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            if (packageName.equals(imi.getPackageName())
                    && (imi.getId().equals(currentImeId)
                    || (currentIme != null && imi.getComponent().equals(currentIme)))) {
                return true;
            }
        }
        return false;
    }
}
