/*
 * Stand-in for the GIF search client code: a tag of the GIF search server, with the GIF shown for it.
 */
package com.tenor.android.demo.demo.core.model.impl;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class Tag {

    private final String name;
    private final String searchTerm;
    private final String image;

    public Tag(String name, String searchTerm, String image) {
        this.name = name;
        this.searchTerm = searchTerm;
        this.image = image;
    }

    /** {"name","searchterm","image"} as the GIF search server sends it. */
    @NonNull
    public static Tag fromJson(@NonNull JSONObject o) {
        return new Tag(o.optString("name"), o.optString("searchterm"), o.optString("image"));
    }

    /** The label shown, such as "#happy". */
    public String getName() {
        return name;
    }

    /** The query a tap on the tag searches, such as "happy". */
    public String getSearchTerm() {
        return searchTerm;
    }

    /** The URL of the GIF shown for the tag. */
    public String getImage() {
        return image;
    }
}
