/*
 * Generic callback contract: four no-argument hooks, plus add taking an ArrayList of type variable
 * KeyThemeModel.
 */
package com.seltetra.theme_keyboard.Interfaces;

import java.util.ArrayList;

public interface KeyCallback<KeyThemeModel> {


    public void preload();

    public void add(ArrayList<KeyThemeModel> evdaLixModels);

    public void onsccess();

    public void onfailed();

    public void onNetfailed();
}
