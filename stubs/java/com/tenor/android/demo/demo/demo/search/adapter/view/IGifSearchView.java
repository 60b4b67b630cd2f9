/*
 * Stand-in for the GIF search client code: the view GifSearchPresenter answers, on the main thread.
 */
package com.tenor.android.demo.demo.demo.search.adapter.view;

import com.tenor.android.demo.demo.core.response.BaseError;
import com.tenor.android.demo.demo.core.response.impl.GifsResponse;

public interface IGifSearchView {

    /** isAppend is the flag of the request: false for a first page, true for a following one. */
    void onReceiveSearchResultsSucceed(GifsResponse response, boolean isAppend);

    void onReceiveSearchResultsFailed(BaseError error, boolean isAppend);
}
