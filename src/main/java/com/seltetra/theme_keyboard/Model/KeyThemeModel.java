/*
 * Gson model of a key theme: @SerializedName binds the JSON keys to fields, and key_list nests the
 * same type so a response can hold a list of themes, each with its own keyData string.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeyThemeModel {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("key_data")
    @Expose
    public String keyData;
    /**
     * Null when the JSON has no key_list; each element uses the same mapping as this object.
     */
    @SerializedName("key_list")
    @Expose
    public List<KeyThemeModel> keyList = null;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("preview_img")
    @Expose
    public String previewImg;
    /**
     * Sets only name, previewImg and keyData; id and keyList stay null until a setter or Gson
     * fills them.
     */
    public KeyThemeModel(String name, String previewImg, String keyData) {
        this.name = name;
        this.previewImg = previewImg;
        this.keyData = keyData;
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


    public String getKeyData() {
        return this.keyData;
    }

    public void setKeyData(String keyData) {
        this.keyData = keyData;
    }


    public List<KeyThemeModel> getKeyList() {
        return this.keyList;
    }

    public void setKeyList(List<KeyThemeModel> keyList) {
        this.keyList = keyList;
    }


    public String getPreviewImg() {
        return this.previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }
}
