/*
 * Reads the theme's divider drawable once, then splits the work between two RecyclerView
 * callbacks. getItemOffsets reserves space after each item, and onDraw paints the divider into
 * that space for every attached child. Both sizes come from thickness(), so the reserved gap and
 * the drawn divider always match. Without a drawable, no space is reserved and nothing is drawn.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider (android:listDivider) between the items of a linear list.
 * Orientation 0 is a horizontal list, with a vertical divider after each item; 1 is a vertical
 * list, with a horizontal divider below each item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    public Drawable divider;
    public int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // A single attribute is requested, so the drawable sits at index 0. The array is recycled
        // once that value has been read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // Any orientation other than the two constants throws, after the drawable has already been
        // read.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation " + orientation);
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        if (orientation == VERTICAL_LIST) {
            drawBelowItems(c, parent);
        } else {
            drawAfterItems(c, parent);
        }
    }

    public void drawBelowItems(Canvas c, RecyclerView parent) {
        // The divider spans the list's full width inside its padding, not just each child's width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The margin and translationY are added so the divider sits in the reserved gap and
            // follows an item while it is animating.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // An intrinsic height of 2 gives a 2px band. A plain colour with no size gives 1px.
            int bottom = top + thickness(divider.getIntrinsicHeight());
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawAfterItems(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // This mirrors drawBelowItems on the x axis: the divider starts past the right margin
            // and follows translationX.
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int right = left + thickness(divider.getIntrinsicWidth());
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * A divider without an intrinsic size, such as a plain colour, is drawn 1px thick.
     */
    public static int thickness(int intrinsic) {
        // For example, -1 (no intrinsic size) gives 1, and 3 stays 3.
        return intrinsic > 0 ? intrinsic : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL_LIST) {
            // The gap goes below each item, the exact band drawBelowItems fills.
            outRect.set(0, 0, 0, thickness(divider.getIntrinsicHeight()));
        } else {
            // The gap goes to the right of each item, matching drawAfterItems.
            outRect.set(0, 0, thickness(divider.getIntrinsicWidth()), 0);
        }
    }
}
