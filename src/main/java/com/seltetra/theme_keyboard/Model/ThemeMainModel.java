/*
 * Top-level Gson target for a JSON object whose theme_list key holds an array of NewThemeModel
 * entries; it has no logic beyond the getter and setter.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeMainModel {

    /**
     * Null when the JSON has no theme_list, so callers must check before iterating. The getter
     * returns this same list instance, not a copy.
     */
    @SerializedName("theme_list")
    @Expose
    public List<NewThemeModel> themeList = null;

    public List<NewThemeModel> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<NewThemeModel> themeList) {
        this.themeList = themeList;
    }

}
