/*
 * Plain holder pairing a title string with a from string; the fields are public and the accessors
 * only read and write them.
 */
package com.seltetra.theme_keyboard.Model;

public class CustomBgTitle {

    public String title;
    public String from;

    public CustomBgTitle(String title, String from) {
        this.title = title;
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public String getTitle() {
        return title;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
