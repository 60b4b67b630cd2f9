/*
 * Wraps one category name string, set by the constructor and exposed through a getter and setter.
 */
package com.seltetra.theme_keyboard.Model;

public class TabCategoryModel {
    public String name;

    public TabCategoryModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
