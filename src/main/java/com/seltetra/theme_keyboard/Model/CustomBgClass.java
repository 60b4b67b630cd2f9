/*
 * Plain holder for an int named imageView, a from string and a position. The fields are public,
 * and the getters and setters only read and write them directly.
 */
package com.seltetra.theme_keyboard.Model;

public class CustomBgClass {

    public int imageView;
    public String from;
    public int position;

    public CustomBgClass(int imageView, String from, int position) {
        this.imageView = imageView;
        this.from = from;
        this.position = position;
    }

    public String getFrom() {
        return from;
    }

    public int getImageView() {
        return imageView;
    }

    public int getPosition() {
        return position;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setImageView(int imageView) {
        this.imageView = imageView;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
