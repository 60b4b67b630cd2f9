/*
 * Stand-in for the GIF search client code: a GIF in GifSearchAdapter, with its place in the page
 * it came with.
 */
package com.tenor.android.demo.demo.demo.search.adapter.rvitem;

import androidx.annotation.NonNull;

import com.tenor.android.demo.demo.core.model.IGif;
import com.tenor.android.demo.demo.core.widget.adapter.AbstractRVItem;

public class GifRVItem extends AbstractRVItem {

    private final IGif gif;
    private int relativePosition;

    public GifRVItem(int type, @NonNull IGif gif) {
        super(type);
        this.gif = gif;
    }

    @NonNull
    public IGif getGif() {
        return gif;
    }

    public GifRVItem setRelativePosition(int relativePosition) {
        this.relativePosition = relativePosition;
        return this;
    }
}
