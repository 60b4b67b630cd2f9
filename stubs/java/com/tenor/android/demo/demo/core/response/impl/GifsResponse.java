/*
 * Stand-in for the GIF search client code: one page of GIFs and the position of the next page.
 */
package com.tenor.android.demo.demo.core.response.impl;

import androidx.annotation.NonNull;

import com.tenor.android.demo.demo.core.model.impl.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GifsResponse {

    private final List<Result> results;
    private final String next;

    public GifsResponse(@NonNull List<Result> results, @NonNull String next) {
        this.results = Collections.unmodifiableList(new ArrayList<>(results));
        this.next = next;
    }

    /** {"results":[...],"next":"..."}; a missing results key is an error. */
    @NonNull
    public static GifsResponse fromJson(@NonNull JSONObject o) throws JSONException {
        JSONArray array = o.getJSONArray("results");
        List<Result> results = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            results.add(Result.fromJson(array.getJSONObject(i)));
        }
        return new GifsResponse(results, o.optString("next", ""));
    }

    @NonNull
    public List<Result> getResults() {
        return results;
    }

    /** The pos to send for the page after this one. */
    @NonNull
    public String getNext() {
        return next;
    }
}
