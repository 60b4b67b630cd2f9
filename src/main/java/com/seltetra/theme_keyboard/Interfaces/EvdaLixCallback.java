package com.seltetra.theme_keyboard.Interfaces;

import java.util.ArrayList;

/**
 * The type parameter named EvdaLixModel accepts any element type; it names no class.
 */
public interface EvdaLixCallback<EvdaLixModel> {


    public void preload();

    public void add(ArrayList<EvdaLixModel> evdaLixModels);

    public void onsccess();

    public void onfailed();

    public void onNetfailed();
}
