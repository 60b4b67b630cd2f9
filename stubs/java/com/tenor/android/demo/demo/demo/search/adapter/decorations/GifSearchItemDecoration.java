/*
 * Stand-in for the GIF search client code: the gap around each GIF cell.
 */
package com.tenor.android.demo.demo.demo.search.adapter.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GifSearchItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    /** spacing in pixels between neighbouring cells: half of it on each side of a cell. */
    public GifSearchItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int half = spacing / 2;
        outRect.set(half, half, spacing - half, spacing - half);
    }
}
