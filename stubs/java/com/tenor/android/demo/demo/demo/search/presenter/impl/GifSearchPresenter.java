/*
 * Stand-in for the GIF search client code: asks the GIF search server for trending GIFs or a
 * search, a page at a time (pos is the "next" of the page before, "" for the first), and answers
 * the view, held weakly, on the main thread.
 */
package com.tenor.android.demo.demo.demo.search.presenter.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tenor.android.demo.demo.core.network.GifSearchClient;
import com.tenor.android.demo.demo.core.response.BaseError;
import com.tenor.android.demo.demo.core.response.impl.GifsResponse;
import com.tenor.android.demo.demo.demo.search.adapter.view.IGifSearchView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class GifSearchPresenter {

    private final WeakReference<IGifSearchView> weakView;

    public GifSearchPresenter(@NonNull IGifSearchView view) {
        this.weakView = new WeakReference<>(view);
    }

    /** limit GIFs of the trending list from pos. */
    public void trending(int limit, @Nullable String pos, boolean isAppend) {
        request("trending", page(null, limit, pos), isAppend);
    }

    /** limit GIFs matching query from pos. */
    public void search(@NonNull String query, int limit, @Nullable String pos, boolean isAppend) {
        request("search", page(query, limit, pos), isAppend);
    }

    private static Map<String, String> page(@Nullable String query, int limit, @Nullable String pos) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", query);
        params.put("limit", String.valueOf(limit));
        params.put("pos", pos == null ? "" : pos);
        return params;
    }

    private void request(String path, Map<String, String> params, final boolean isAppend) {
        GifSearchClient.getJson(path, params, new GifSearchClient.Callback<JSONObject>() {
            @Override
            public void onSuccess(@NonNull JSONObject result) {
                IGifSearchView view = weakView.get();
                if (view == null) {
                    return;
                }
                GifsResponse response;
                try {
                    response = GifsResponse.fromJson(result);
                } catch (JSONException e) {
                    view.onReceiveSearchResultsFailed(new BaseError(0, String.valueOf(e.getMessage())), isAppend);
                    return;
                }
                view.onReceiveSearchResultsSucceed(response, isAppend);
            }

            @Override
            public void onFailure(@NonNull BaseError error) {
                IGifSearchView view = weakView.get();
                if (view != null) {
                    view.onReceiveSearchResultsFailed(error, isAppend);
                }
            }
        });
    }
}
