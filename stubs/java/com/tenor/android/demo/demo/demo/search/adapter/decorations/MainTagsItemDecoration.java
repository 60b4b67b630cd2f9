/*
 * Stand-in for the GIF search client code: the gap around each tag cell.
 */
package com.tenor.android.demo.demo.demo.search.adapter.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MainTagsItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    /** spacing in pixels on every side of a cell; the context is not needed for it. */
    public MainTagsItemDecoration(@NonNull Context context, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
