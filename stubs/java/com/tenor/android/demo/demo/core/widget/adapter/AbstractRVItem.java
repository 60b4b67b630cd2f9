/*
 * Stand-in for the GIF search client code: an item of the client's RecyclerView adapters, whose
 * type is the adapter's view type.
 */
package com.tenor.android.demo.demo.core.widget.adapter;

public abstract class AbstractRVItem {

    private final int type;

    public AbstractRVItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
