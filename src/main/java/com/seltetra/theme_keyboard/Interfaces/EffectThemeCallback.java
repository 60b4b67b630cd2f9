package com.seltetra.theme_keyboard.Interfaces;

/**
 * The name EffectThemeFragment uses for the effect list callback; it is the same callback as
 * EffectCallback (preload, add, onsccess, onfailed, onNetfailed), so EffectLoader takes it.
 */
public interface EffectThemeCallback<T> extends EffectCallback<T> {
}
