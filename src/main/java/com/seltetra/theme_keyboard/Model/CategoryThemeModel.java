/*
 * Describes a theme category read from JSON through Gson: an id, a name and a preview reference.
 * The nested category_list lets one object act as the wrapper for a list of categories. getName is
 * an alias that returns catName.
 */
package com.seltetra.theme_keyboard.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryThemeModel {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("cat_name")
    public String catName;
    @Expose
    @SerializedName("cat_preview")
    public String catPreview;
    /**
     * Null until it is set or deserialized from "category_list"; check it before use.
     */
    @Expose
    @SerializedName("category_list")
    public List<CategoryThemeModel> categoryList = null;

    /**
     * Leaves id and categoryList null.
     */
    public CategoryThemeModel(String cat_name, String cat_preview) {
        this.catName = cat_name;
        this.catPreview = cat_preview;
    }

    public String getCatName() {
        return catName;
    }

    public String getCatPreview() {
        return catPreview;
    }

    public List<CategoryThemeModel> getCategoryList() {
        return categoryList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatPreview(String catPreview) {
        this.catPreview = catPreview;
    }

    public void setCategoryList(List<CategoryThemeModel> categoryList) {
        this.categoryList = categoryList;
    }

    public void setId(String id) {
        this.id = id;
    }

}
