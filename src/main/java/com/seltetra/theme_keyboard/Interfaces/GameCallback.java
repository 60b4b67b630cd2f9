/*
 * Generic callback contract: four no-argument hooks, plus add taking an ArrayList of type variable
 * GameModel.
 */
package com.seltetra.theme_keyboard.Interfaces;

import java.util.ArrayList;

public interface GameCallback<GameModel> {


    public void preload();

    public void add(ArrayList<GameModel> gameModels);

    public void onsccess();

    public void onfailed();

    public void onNetfailed();
}
