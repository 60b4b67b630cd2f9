/*
 * Models an effect theme read from JSON through Gson. Its keys are capitalized ("Id", "Name",
 * "Preview", "File"), unlike the lowercase keys of the sibling models. effect_list nests the same
 * type so one object can serve as the response wrapper. getZipFilePath and setZipFilePath are
 * aliases for the file field.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EffectThemeModel {

    @Expose
    @SerializedName("Id")
    public String id;
    @Expose
    @SerializedName("Name")

    public String name;
    @Expose
    @SerializedName("Preview")
    public String preview;
    @Expose
    @SerializedName("File")
    public String file;
    @Expose
    @SerializedName("effect_list")
    public List<EffectThemeModel> effectList = null;

    /**
     * img_url is stored as preview and zipFilePath as file; effectList stays null.
     */
    public EffectThemeModel(String id, String name, String img_url, String zipFilePath) {
        this.id = id;
        this.name = name;
        this.preview = img_url;
        this.file = zipFilePath;
    }

    public List<EffectThemeModel> getEffectList() {
        return effectList;
    }

    public String getFile() {
        return file;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreview() {
        return preview;
    }

    public String getZipFilePath() {
        return file;
    }

    public void setEffectList(List<EffectThemeModel> effectList) {
        this.effectList = effectList;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setZipFilePath(String zipFilePath) {
        this.file = zipFilePath;
    }
}
