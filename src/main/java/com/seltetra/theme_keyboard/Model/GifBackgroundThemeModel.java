/*
 * Gson model of a GIF background theme whose JSON keys are mixed-case ("Id", "Name",
 * "GIF_Big_Bg"). diyGIF_background_list nests the same type, so one object can carry a list of
 * themes. Each GIF field has two accessor pairs with different spellings that read and write the
 * same field, so setting through one changes what the other returns.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GifBackgroundThemeModel {
    @SerializedName("diyGIF_background_list")
    @Expose
    public List<GifBackgroundThemeModel> diyGifBackgroundList = null;
    @SerializedName("GIF_Big_Bg")
    @Expose
    public String gifBigBg;
    @SerializedName("GIF_Small_Bg")
    @Expose
    public String gifSmallBg;
    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("ImgPreview")
    @Expose
    public String imgPreview;
    @SerializedName("Name")
    @Expose
    public String name;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON value: a Double for numbers, a
     * String for strings, a map for objects, null if absent.
     */
    @SerializedName("priority")
    @Expose
    public Object priority;

    /**
     * Parameter order is preview, name, small, big; id, priority and the nested list stay null.
     */
    public GifBackgroundThemeModel(String imgPreview, String name, String gifSmallBg, String gifBigBg) {
        this.imgPreview = imgPreview;
        this.gifSmallBg = gifSmallBg;
        this.gifBigBg = gifBigBg;
        this.name = name;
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

    /**
     * Same field as getGIFBigBg further down.
     */
    public String getGIF_Big_Bg() {
        return this.gifBigBg;
    }

    public void setGIF_Big_Bg(String gifBigBg) {
        this.gifBigBg = gifBigBg;
    }


    /**
     * Same field as getGIFSmallBg further down.
     */
    public String getGIF_Small_Bg() {
        return this.gifSmallBg;
    }

    public void setGIF_Small_Bg(String gifSmallBg) {
        this.gifSmallBg = gifSmallBg;
    }


    public String getImgPreview() {
        return this.imgPreview;
    }

    public void setImgPreview(String imgPreview) {
        this.imgPreview = imgPreview;
    }


    public Object getPriority() {
        return this.priority;
    }

    public void setPriority(Object priority) {
        this.priority = priority;
    }


    public List<GifBackgroundThemeModel> getDiyGIFBackgroundList() {
        return this.diyGifBackgroundList;
    }

    public void setDiyGIFBackgroundList(List<GifBackgroundThemeModel> diyGifBackgroundList) {
        this.diyGifBackgroundList = diyGifBackgroundList;
    }

    /**
     * Alias of getGIF_Big_Bg; both return gifBigBg.
     */
    public String getGIFBigBg() {

        return gifBigBg;
    }

    public void setGIFBigBg(String gifBigBg) {
        this.gifBigBg = gifBigBg;
    }

    /**
     * Alias of getGIF_Small_Bg; both return gifSmallBg.
     */
    public String getGIFSmallBg() {
        return gifSmallBg;
    }

    public void setGIFSmallBg(String gifSmallBg) {
        this.gifSmallBg = gifSmallBg;
    }
}
