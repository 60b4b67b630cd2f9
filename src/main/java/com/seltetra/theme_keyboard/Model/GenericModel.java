/*
 * Declares five String getters, with no setters, that implementing item classes must supply.
 */
package com.seltetra.theme_keyboard.Model;

public interface GenericModel {
    String getBackground();

    String getCat_name();

    String getName();

    String getPreview();

    String getType();
}
