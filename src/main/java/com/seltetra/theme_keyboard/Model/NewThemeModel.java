/*
 * Maps one theme object from JSON through Gson. Each @SerializedName gives the JSON key that a
 * field is read from and written to. A Java field can therefore be renamed without changing the
 * JSON format, but changing the annotation value breaks parsing. Every value is kept as a String
 * with no conversion. The theme_list field lets the same type carry a nested list of themes, and
 * ThemeMainModel wraps a top-level theme_list of these objects. Each field has a plain getter and
 * setter pair.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewThemeModel {

    @SerializedName("apply_button")
    @Expose
    public String applyButton;
    @SerializedName("big_preview_new")
    @Expose
    public String bigPreviewNew;
    @SerializedName("font_file")
    @Expose
    public String fontFile;
    @SerializedName("full_preview")
    @Expose
    public String fullPreview;
    @SerializedName("hint_color")
    @Expose
    public String hintColor;
    /**
     * The id is a String, so comparing ids compares text: for example, "10" sorts before "9".
     */
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("is_ad")
    @Expose
    public String isAd;
    /**
     * This key is camelCase, unlike the snake_case keys around it. Gson matches keys
     * case-sensitively, so the annotation value must match the JSON exactly.
     */
    @SerializedName("isPremium")
    @Expose
    public String isPremium;
    @SerializedName("is_theme_direct_download_free")
    @Expose
    public String isThemeDirectDownloadFree;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("pkg_name")
    @Expose
    public String pkgName;
    @SerializedName("preview_img")
    @Expose
    public String previewImg;
    /**
     * text_color and theme_text_color are separate keys that fill separate fields; setting one
     * does not change the other.
     */
    @SerializedName("text_color")
    @Expose
    public String textColor;
    @SerializedName("theme_color")
    @Expose
    public String themeColor;
    @SerializedName("theme_direct_available")
    @Expose
    public String themeDirectAvailable;
    @SerializedName("theme_direct_download_link")
    @Expose
    public String themeDirectDownloadLink;
    @SerializedName("theme_small_preview")
    @Expose
    public String themeSmallPreview;
    @SerializedName("theme_tag")
    @Expose
    public String themeTag;
    @SerializedName("theme_text_color")
    @Expose
    public String themeTextColor;
    @SerializedName("theme_type")
    @Expose
    public String themeType;
    @SerializedName("user_hit")
    @Expose
    public String userHit;
    /**
     * Recursive field, so a theme can hold child themes of the same type. It stays null, not
     * empty, when the key is missing from the JSON, so callers must check for null before
     * iterating.
     */
    @SerializedName("theme_list")
    @Expose
    public List<NewThemeModel> themeList = null;

    public String getApplyButton() {
        return applyButton;
    }

    public void setApplyButton(String applyButton) {
        this.applyButton = applyButton;
    }

    public String getBigPreviewNew() {
        return bigPreviewNew;
    }

    public void setBigPreviewNew(String bigPreviewNew) {
        this.bigPreviewNew = bigPreviewNew;
    }

    public String getFontFile() {
        return fontFile;
    }

    public void setFontFile(String fontFile) {
        this.fontFile = fontFile;
    }

    public String getFullPreview() {
        return fullPreview;
    }

    public void setFullPreview(String fullPreview) {
        this.fullPreview = fullPreview;
    }

    public String getHintColor() {
        return hintColor;
    }

    public void setHintColor(String hintColor) {
        this.hintColor = hintColor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsAd() {
        return isAd;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public String getIsThemeDirectDownloadFree() {
        return isThemeDirectDownloadFree;
    }

    public void setIsThemeDirectDownloadFree(String isThemeDirectDownloadFree) {
        this.isThemeDirectDownloadFree = isThemeDirectDownloadFree;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getThemeDirectAvailable() {
        return themeDirectAvailable;
    }

    public void setThemeDirectAvailable(String themeDirectAvailable) {
        this.themeDirectAvailable = themeDirectAvailable;
    }

    public String getThemeDirectDownloadLink() {
        return themeDirectDownloadLink;
    }

    public void setThemeDirectDownloadLink(String themeDirectDownloadLink) {
        this.themeDirectDownloadLink = themeDirectDownloadLink;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes to it show up
     * in this object.
     */
    public List<NewThemeModel> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<NewThemeModel> themeList) {
        this.themeList = themeList;
    }

    public String getThemeSmallPreview() {
        return themeSmallPreview;
    }

    public void setThemeSmallPreview(String themeSmallPreview) {
        this.themeSmallPreview = themeSmallPreview;
    }

    public String getThemeTag() {
        return themeTag;
    }

    public void setThemeTag(String themeTag) {
        this.themeTag = themeTag;
    }

    public String getThemeTextColor() {
        return themeTextColor;
    }

    public void setThemeTextColor(String themeTextColor) {
        this.themeTextColor = themeTextColor;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getUserHit() {
        return userHit;
    }

    public void setUserHit(String userHit) {
        this.userHit = userHit;
    }

}
