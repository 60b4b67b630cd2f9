/*
 * Stand-in for the GIF search client code: the view MainPresenter answers with the tags, on the
 * main thread.
 */
package com.tenor.android.demo.demo.demo.search.adapter.view;

import com.tenor.android.demo.demo.core.model.impl.Tag;
import com.tenor.android.demo.demo.core.response.BaseError;

import java.util.List;

public interface IMainView {

    void onReceiveReactionsSucceeded(List<Tag> tags);

    void onReceiveReactionsFailed(BaseError error);
}
