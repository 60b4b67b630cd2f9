/*
 * RecyclerView decoration that adds space pixels to the left of each item and leaves the other
 * three offsets unchanged. The one-argument constructor passes orientation 1.
 */
package com.seltetra.theme_keyboard.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public int space;

    public SpacesItemDecoration(int space) {
        this(space, 1);
    }

    public SpacesItemDecoration(int space, int orientation) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
    }
}
