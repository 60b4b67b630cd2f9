/*
 * Holds a dictionary entry: a display name, a file reference and whether the entry is available
 * offline.
 */
package com.seltetra.theme_keyboard.Model;

public class DictionaryModel {

    public String dictionary_file;
    public String name;
    /**
     * Boxed Boolean: the constructor autoboxes a primitive, but setOffline accepts null, and
     * unboxing a null result from getOffline throws a NullPointerException.
     */
    public Boolean offline;

    public DictionaryModel(String name, String dictionary_file, boolean offline) {
        this.name = name;
        this.dictionary_file = dictionary_file;
        this.offline = offline;
    }

    public String getDictionary_file() {
        return dictionary_file;
    }

    public String getName() {
        return name;
    }

    public Boolean getOffline() {
        return offline;
    }

    public void setDictionary_file(String dictionary_file) {
        this.dictionary_file = dictionary_file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffline(Boolean offline) {
        this.offline = offline;
    }
}
