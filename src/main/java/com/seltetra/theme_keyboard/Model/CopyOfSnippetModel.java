/*
 * Turns a sequence of characters into word suggestions from a word list. getInstance first picks
 * starting pairs, each the first char plus a later char, that begin some word ending in the last
 * char. collectSuggestions then keeps extending each candidate with later characters while
 * isPrefix finds a word that still starts with it. State is shared across calls: getInstance sets
 * chars and words, which the other methods read. suggestions is cleared on each call, while
 * longestString keeps its previous value when no starting pair is found.
 */
package com.seltetra.theme_keyboard.Model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class CopyOfSnippetModel {

    public char[] chars;
    public String[] dict;
    public String firstChar;
    public int index;
    public String lastChar;
    public String longestString = "";
    public ArrayList<String> suggestions = new ArrayList<>();
    public ArrayList<String> words;

    /**
     * Joins the chars into a string and returns true if any entry of words starts with it, or
     * false for an empty list. words must already have been set by getInstance.
     */
    public final boolean isPrefix(char[] chars) {
        String str = "";
        for (char ch : chars) {
            str = str + ch;
        }
        boolean exists = false;
        Iterator it = this.words.iterator();
        while (it.hasNext()) {
            exists = ((String) it.next()).startsWith(str);
            if (exists) {
                break;
            }
        }
        return exists;
    }

    /**
     * strArr needs at least one element, because its first entry seeds longestString; an empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    public CopyOfSnippetModel(String[] strArr) {
        this.dict = strArr;
        this.longestString = this.dict[0];
    }

    /**
     * A candidate whose position is the last index is complete; every other candidate grows by one
     * later char per recursion level. Trace for chars h,e,l,l,o and words {"hello"}: (he,1)
     * extends to (hel,2) and (hel,3). (hel,2) gives (hell,3), which gives (hello,4). Since 4 is
     * the last index, "hello" is added and longestString becomes "hello".
     */
    public final void collectSuggestions(ArrayList<SortingModel> arrayList) {
        int i;
        ArrayList arrayList2 = new ArrayList();
        for (SortingModel sortingModel : arrayList) {
            if (sortingModel.position + 1 != this.chars.length) {
                for (i = sortingModel.position + 1; i < this.chars.length; i++) {
                    if (isPrefix((sortingModel.word + this.chars[i]).toCharArray())) {
                        arrayList2.add(new SortingModel(sortingModel.word + this.chars[i], i));
                    }
                }
            } else {
                this.suggestions.add(sortingModel.word);
            }
        }
        if (arrayList2.size() >= 1) {
            collectSuggestions(arrayList2);
        } else if (this.suggestions.size() > 0) {
            this.longestString = this.suggestions.get(this.suggestions.size() - 1);
        } else {
            this.longestString = ((SortingModel) arrayList.get(0)).word;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                this.suggestions.add(((SortingModel) it.next()).word);
            }
        }
    }

    public String getInstance(ArrayList<String> arrayList, int i, char[] cArr) {
        this.chars = cArr;
        this.words = arrayList;

        this.firstChar = "" + this.chars[0];
        this.lastChar = "" + this.chars[this.chars.length - 1];

        ArrayList arrayList2 = new ArrayList();
        for (this.index = 1; this.index < this.chars.length; this.index++) {
            String str = "";
            for (char ch : (this.firstChar + this.chars[this.index]).toCharArray()) {
                str = str + ch;
            }
            // The pair is kept when any word starts with it and ends with the last char.
            boolean exists = false;
            Iterator it = this.words.iterator();
            while (it.hasNext()) {
                String str2 = (String) it.next();
                exists = str2.startsWith(str) && str2.endsWith(this.lastChar);
                if (exists) {
                    break;
                }
            }

            if (exists && !arrayList2.contains(this.firstChar + this.chars[index])) {
                arrayList2.add(new SortingModel(this.firstChar + this.chars[index], index));
            }
        }
        this.suggestions.clear();
        if (arrayList2.size() > 0) {
            collectSuggestions(arrayList2);
        }
        return this.longestString;
    }

    /**
     * Removes duplicates by passing the list through a HashSet, so the resulting order is not the
     * insertion order.
     */
    public ArrayList<String> getSuggestionList() {
        if (this.suggestions == null) {
            return this.suggestions;
        }
        HashSet hashSet = new HashSet();
        hashSet.addAll(this.suggestions);
        this.suggestions.clear();
        this.suggestions.addAll(hashSet);
        return this.suggestions;
    }
}
