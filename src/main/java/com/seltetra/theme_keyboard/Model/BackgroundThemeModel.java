/*
 * Holds one background theme read from JSON through Gson, with each field bound to a JSON key by
 * @SerializedName. It exposes the theme through the GenericModel interface so it can be handled
 * alongside other theme kinds. The diyBackground field carries a nested array of the same type, so
 * a response wrapper and its items share one class. Several getters read the same field:
 * getBackground and getBackgroundImg both return backgroundImg, and getCatName, getCat_name and
 * getType all return catName.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackgroundThemeModel implements GenericModel{


    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("priority")
    public String priority;
    @Expose
    @SerializedName("preview_img")
    public String previewImg;
    @Expose
    @SerializedName("background_img")
    public String backgroundImg;
    @Expose
    @SerializedName("cat_name")
    public String catName;
    /**
     * Stays null until it is set or filled from the "DIY_background" array, so callers must check
     * it before iterating.
     */
    @Expose
    @SerializedName("DIY_background")
    public List<BackgroundThemeModel> diyBackground = null;

    /**
     * Sets only the four display fields; id, priority and diyBackground keep their declared
     * values, which are null.
     */
    public BackgroundThemeModel(String text, String img_url, String back_img, String cate_name) {
        this.previewImg = img_url;
        this.name = text;
        this.backgroundImg = back_img;
        this.catName = cate_name;
    }

    @Override
    public String getBackground() {
        return backgroundImg;

    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getCatName() {
        return catName;
    }

    @Override
    public String getCat_name() {
        return catName;
    }

    public List<BackgroundThemeModel> getDIYBackground() {
        return diyBackground;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPreview() {
        return previewImg;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public String getPriority() {
        return priority;
    }

    /**
     * Reports the category name as the type, so any comparison on getType is a comparison on
     * catName.
     */
    @Override
    public String getType() {
        return catName;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setDIYBackground(List<BackgroundThemeModel> diyBackground) {
        this.diyBackground = diyBackground;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

}
