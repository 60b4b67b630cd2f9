/*
 * Models a color theme entry read from JSON through Gson, with color_list letting the same class
 * wrap the list of entries. Two naming styles reach the same fields. getColorName and
 * getColor_name, and setColorName and setColor_name, share colorName. The preview getters and
 * setters of both styles share colorPreview, so either style can be used interchangeably.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ColorThemeModel {

    @Expose
    @SerializedName("id")
    public String id;
    /**
     * Null unless it is set or filled from "color_list".
     */
    @Expose
    @SerializedName("color_list")
    public List<ColorThemeModel> colorList = null;
    @Expose
    @SerializedName("color_name")
    public String colorName;
    @Expose
    @SerializedName("color_preview")
    public String colorPreview;


    /**
     * The first argument becomes colorName despite its parameter name; id and colorList stay null.
     */
    public ColorThemeModel(String cat_name, String color_preview) {
        this.colorName = cat_name;
        this.colorPreview = color_preview;
    }

    public List<ColorThemeModel> getColorList() {
        return colorList;
    }

    public String getColorName() {
        return colorName;
    }

    public String getColorPreview() {
        return colorPreview;
    }

    public String getColor_name() {
        return colorName;
    }

    public String getColor_preview() {
        return colorPreview;
    }

    public String getId() {
        return id;
    }

    public void setColorList(List<ColorThemeModel> colorList) {
        this.colorList = colorList;
    }

    public void setColorPreview(String str) {
        this.colorPreview = str;
    }

    public void setColor_name(String str) {
        this.colorName = str;
    }

    public void setColor_preview(String str) {
        this.colorPreview = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setColorName(String str) {
        this.colorName = str;
    }

}
