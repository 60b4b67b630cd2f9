/*
 * Pairs a word with an int position; both public fields are set by the constructor and have no
 * accessors.
 */
package com.seltetra.theme_keyboard.Model;

public class SortingModel {
    public String word;
    public int position;

    public SortingModel(String word, int position){
        this.word = word;
        this.position = position;
    }
}
