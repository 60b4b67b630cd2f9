/*
 * Stand-in for the GIF search client code: asks the GIF search server for its tags and answers
 * the view, held weakly, on the main thread.
 */
package com.tenor.android.demo.demo.demo.search.presenter.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tenor.android.demo.demo.core.model.impl.Tag;
import com.tenor.android.demo.demo.core.network.GifSearchClient;
import com.tenor.android.demo.demo.core.response.BaseError;
import com.tenor.android.demo.demo.demo.search.adapter.view.IMainView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainPresenter {

    private final WeakReference<IMainView> weakView;

    public MainPresenter(@NonNull IMainView view) {
        this.weakView = new WeakReference<>(view);
    }

    /**
     * The tags, the most used first; limit caps their number, null asks for all. The context is
     * not needed by this client: the request goes over HttpURLConnection.
     */
    public void getTags(@Nullable Context context, @Nullable Integer limit) {
        GifSearchClient.getJson("tags",
                limit == null ? Collections.<String, String>emptyMap() : Collections.singletonMap("limit", String.valueOf(limit)),
                new GifSearchClient.Callback<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull JSONObject result) {
                        IMainView view = weakView.get();
                        if (view == null) {
                            return;
                        }
                        JSONArray array = result.optJSONArray("tags");
                        if (array == null) {
                            view.onReceiveReactionsFailed(new BaseError(0, "no tags in the answer"));
                            return;
                        }
                        List<Tag> tags = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject tag = array.optJSONObject(i);
                            if (tag != null) {
                                tags.add(Tag.fromJson(tag));
                            }
                        }
                        view.onReceiveReactionsSucceeded(tags);
                    }

                    @Override
                    public void onFailure(@NonNull BaseError error) {
                        IMainView view = weakView.get();
                        if (view != null) {
                            view.onReceiveReactionsFailed(error);
                        }
                    }
                });
    }
}
