/*
 * Wraps a single language name string, set by the constructor and read or replaced through the
 * m-prefixed accessors.
 */
package com.seltetra.theme_keyboard.Model;

public class NgonNguModel {

    public String mLanguageName;

    public NgonNguModel(String languageName) {
        mLanguageName = languageName;
    }

    public String getmLanguageName() {
        return mLanguageName;
    }

    public void setmLanguageName(String mLanguageName) {
        this.mLanguageName = mLanguageName;
    }
}
