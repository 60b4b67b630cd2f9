/*
 * Generic callback contract: four no-argument hooks, plus add taking an ArrayList of type variable
 * EffectThemeModel.
 */
package com.seltetra.theme_keyboard.Interfaces;

import java.util.ArrayList;

public interface EffectCallback<EffectThemeModel> {


    public void preload();

    public void add(ArrayList<EffectThemeModel> effectThemeModels);

    public void onsccess();

    public void onfailed();

    public void onNetfailed();
}
