package com.seltetra.theme_keyboard.Interfaces;

/**
 * The name CategoryThemeActivity uses for the theme list callback; it is the same callback as
 * EvdaLixCallback (preload, add, onsccess, onfailed, onNetfailed), so the theme loaders take it.
 */
public interface DataLoadListener<T> extends EvdaLixCallback<T> {
}
