/*
 * Describes one wallpaper category or background entry, with Gson annotations tying each field to
 * a JSON key such as background_img or preview_img. It implements Serializable, and its
 * DIY_background array nests further entries of the same type.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WallpaperCategorymodel implements Serializable {

    @SerializedName("background_img")
    @Expose
    public String backgroundImg;
    @SerializedName("id")
    @Expose
    public String wallpaperId;
    @SerializedName("category")
    @Expose
    public String category;
    @SerializedName("preview_img")
    @Expose
    public String previewImg;
    /**
     * Starts null rather than empty when nothing sets it, so readers of getDIYBackground must
     * handle null.
     */
    @SerializedName("DIY_background")
    @Expose
    public List<WallpaperCategorymodel> diyBackground = null;

    public WallpaperCategorymodel(String wallpaperId,String category,String previewImg,String backgroundImg){
        this.wallpaperId = wallpaperId;
        this.category = category;
        this.previewImg = previewImg;
        this.backgroundImg = backgroundImg;
    }
    /**
     * Converts the numeric id to text, so 12 becomes "12" and both constructors leave wallpaperId
     * as a String; neither constructor sets diyBackground.
     */
    public WallpaperCategorymodel(int categoryid,String category,String previewImg,String backgroundImg){
        this.wallpaperId = String.valueOf(categoryid);
        this.category = category;
        this.previewImg = previewImg;
        this.backgroundImg = backgroundImg;
    }
    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    /**
     * Named after the JSON key id, which is mapped onto the wallpaperId field.
     */
    public String getId() {
        return wallpaperId;
    }

    public void setId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public List<WallpaperCategorymodel> getDIYBackground() {
        return diyBackground;
    }

    public void setDIYBackground(List<WallpaperCategorymodel> diyBackground) {
        this.diyBackground = diyBackground;
    }
}
