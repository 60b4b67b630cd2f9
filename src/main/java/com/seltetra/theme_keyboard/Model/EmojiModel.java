/*
 * Models an emoji or sticker pack entry read from JSON through Gson. It carries an id, a name,
 * several preview references, a zip reference, a lock flag and a sticker count. Every value is
 * kept as a String, including islock and sticker_count, so callers must parse them themselves. The
 * sticker_list field nests the same type, letting one object serve as the response wrapper for a
 * list of packs.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmojiModel {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("zip_data")
    public String zipData;
    @Expose
    @SerializedName("small_preview")
    public String smallPreview;
    @Expose
    @SerializedName("big_preview")
    public String bigPreview;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("preview_image")
    public String previewImage;
    /**
     * Kept as the raw JSON text rather than a boolean, so testing the lock means comparing this
     * string.
     */
    @Expose
    @SerializedName("islock")
    public String islock;
    /**
     * The count is a string: parse it before doing arithmetic, and expect a NumberFormatException
     * if the text is not numeric.
     */
    @Expose
    @SerializedName("sticker_count")
    public String stickerCount;
    @Expose
    @SerializedName("thumb_type")
    public String thumbType;
    /**
     * Null unless it is set or filled from "sticker_list".
     */
    @Expose
    @SerializedName("sticker_list")
    public List<EmojiModel> stickerList = null;

    /**
     * All ten parameters are Strings in a fixed order that differs from the field declaration
     * order, so swapped arguments compile without error; stickerList stays null.
     */
    public EmojiModel(String id, String name, String previewImage, String stickerCount, String zipData, String thumbType, String bigPreview, String islock, String smallPreview, String bigPreview2) {
        this.id = id;
        this.name = name;
        this.previewImage = previewImage;
        this.stickerCount = stickerCount;
        this.zipData = zipData;
        this.thumbType = thumbType;
        this.bigPreview = bigPreview;
        this.islock = islock;
        this.smallPreview = smallPreview;
        this.bigPreview = bigPreview2;
    }


    public String getBigPreview() {
        return bigPreview;
    }

    public String getId() {
        return id;
    }

    public String getIslock() {
        return islock;
    }

    public String getName() {
        return name;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getSmallPreview() {
        return smallPreview;
    }

    public String getStickerCount() {
        return stickerCount;
    }

    public List<EmojiModel> getStickerList() {
        return stickerList;
    }

    public String getThumbType() {
        return thumbType;
    }

    public String getZipData() {
        return zipData;
    }

    public void setBigPreview(String bigPreview) {
        this.bigPreview = bigPreview;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setSmallPreview(String smallPreview) {
        this.smallPreview = smallPreview;
    }

    public void setStickerCount(String stickerCount) {
        this.stickerCount = stickerCount;
    }

    public void setStickerList(List<EmojiModel> stickerList) {
        this.stickerList = stickerList;
    }

    public void setThumbType(String thumbType) {
        this.thumbType = thumbType;
    }

    public void setZipData(String zipData) {
        this.zipData = zipData;
    }
}
