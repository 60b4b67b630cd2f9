/*
 * Gson model of a font item. @SerializedName maps the snake_case JSON keys onto these fields.
 * @Expose matters only when Gson is built to require it; then fromFont, which has neither
 * annotation, is skipped. The same class also describes the nested font_list entries, so one
 * response can parse into a tree of these objects.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FontFreeModel {
    @SerializedName("font_file")
    @Expose
    public String fontFile;
    /**
     * Null when the JSON has no font_list key; each element is parsed with the same key mapping as
     * this object.
     */
    @SerializedName("font_list")
    @Expose
    public List<FontFreeModel> fontList = null;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("large_preview_img")
    @Expose
    public String largePreviewImg;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("preview_img")
    @Expose
    public String previewImg;
    public String fromFont;

    /**
     * Leaves id, largePreviewImg and fontList unset (null); note that the arguments come in a
     * different order from the fields above.
     */
    public FontFreeModel(String name, String fromFont, String previewImg, String fontFile) {
        this.fromFont = fromFont;
        this.name = name;
        this.previewImg = previewImg;
        this.fontFile = fontFile;
    }
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getFontFile() {
        return this.fontFile;
    }

    public void setFontFile(String fontFile) {
        this.fontFile = fontFile;
    }


    public String getLargePreviewImg() {
        return this.largePreviewImg;
    }

    public void setLargePreviewImg(String largePreviewImg) {
        this.largePreviewImg = largePreviewImg;
    }


    public String getPreviewImg() {
        return this.previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }


    public List<FontFreeModel> getFontList() {
        return this.fontList;
    }

    public void setFontList(List<FontFreeModel> fontList) {
        this.fontList = fontList;
    }


    /**
     * The accessor names use a lowercase f in "font", unlike the field name.
     */
    public String getFromfont() {
        return this.fromFont;
    }

    public void setFromfont(String fromFont) {
        this.fromFont = fromFont;
    }

}
