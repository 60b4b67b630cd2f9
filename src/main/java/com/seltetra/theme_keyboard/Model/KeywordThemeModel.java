/*
 * Wraps a single mutable name String, set by the constructor and replaced through setName.
 */
package com.seltetra.theme_keyboard.Model;

public class KeywordThemeModel {
    public String name;

    public KeywordThemeModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
