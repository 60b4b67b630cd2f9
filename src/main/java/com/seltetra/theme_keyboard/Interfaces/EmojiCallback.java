/*
 * Generic callback contract: four no-argument hooks, plus add taking an ArrayList of type variable
 * EmojiModel.
 */
package com.seltetra.theme_keyboard.Interfaces;

import java.util.ArrayList;

public interface EmojiCallback<EmojiModel> {


    public void preload();

    public void add(ArrayList<EmojiModel> evdaLixModels);

    public void onsccess();

    public void onfailed();

    public void onNetfailed();
}
