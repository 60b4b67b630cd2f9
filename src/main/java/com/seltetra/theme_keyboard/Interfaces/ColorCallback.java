/*
 * Generic callback contract: four no-argument hooks, plus add taking an ArrayList of type variable
 * ColorThemeModel.
 */
package com.seltetra.theme_keyboard.Interfaces;

import java.util.ArrayList;

public interface ColorCallback<ColorThemeModel> {


    public void preload();

    public void add(ArrayList<ColorThemeModel> evdaLixModels);

    public void onsccess();

    public void onfailed();

    public void onNetfailed();
}
