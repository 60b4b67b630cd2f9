/*
 * Generic callback contract: four no-argument hooks, plus add taking an ArrayList of type variable
 * FontFreeModel.
 */
package com.seltetra.theme_keyboard.Interfaces;

import java.util.ArrayList;

public interface FontCallback<FontFreeModel> {


    public void preload();

    public void add(ArrayList<FontFreeModel> fontFreeModels);

    public void onsccess();

    public void onfailed();

    public void onNetfailed();
}
