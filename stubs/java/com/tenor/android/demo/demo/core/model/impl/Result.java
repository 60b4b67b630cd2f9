/*
 * Stand-in for the GIF search client code: one GIF of a search or trending answer.
 */
package com.tenor.android.demo.demo.core.model.impl;

import androidx.annotation.NonNull;

import com.tenor.android.demo.demo.core.model.IGif;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Result implements IGif {

    private final String id;
    private final String title;
    private final String url;
    private final int width;
    private final int height;
    private final List<String> tags;

    public Result(String id, String title, String url, int width, int height, List<String> tags) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.width = width;
        this.height = height;
        this.tags = Collections.unmodifiableList(new ArrayList<>(tags));
    }

    /** {"id","title","url","width","height","tags":[...]} as the GIF search server sends it. */
    @NonNull
    public static Result fromJson(@NonNull JSONObject o) {
        List<String> tags = new ArrayList<>();
        JSONArray array = o.optJSONArray("tags");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tags.add(array.optString(i));
            }
        }
        return new Result(o.optString("id"), o.optString("title"), o.optString("url"),
                o.optInt("width"), o.optInt("height"), tags);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return title;
    }

    /** Where the GIF file is served. */
    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Width over height; 1 when the size is unknown. */
    public float getAspectRatio() {
        return width > 0 && height > 0 ? (float) width / height : 1f;
    }

    public List<String> getTags() {
        return tags;
    }
}
