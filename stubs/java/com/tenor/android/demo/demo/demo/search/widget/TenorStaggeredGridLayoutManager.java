/*
 * Stand-in for the GIF search client code: the staggered grid of the GIF and tag lists.
 */
package com.tenor.android.demo.demo.demo.search.widget;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class TenorStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public TenorStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
