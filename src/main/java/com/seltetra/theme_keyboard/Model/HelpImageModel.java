/*
 * Mutable pair of an int image_drawable and a String image_text with getters and setters. With
 * only the default constructor, new objects hold 0 and null until set.
 */
package com.seltetra.theme_keyboard.Model;

public class HelpImageModel {
    public int image_drawable;
    public String image_text;

    public int getImage_drawable() {
        return this.image_drawable;
    }

    public void setImage_drawable(int image_drawable) {
        this.image_drawable = image_drawable;
    }


    public String getImage_text() {
        return this.image_text;
    }

    public void setImage_text(String image_text) {
        this.image_text = image_text;
    }
}
