// Stand-in for ChipCloud (com.adroitandroid.chipcloud): a wrapping cloud of selectable label chips.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child does not
 * fit. Children in a row are at least minHorizontalSpacing apart, rows are verticalSpacing apart,
 * and with gravity CENTER each row is centred (otherwise it starts at the left).
 */
public class FlowLayout extends ViewGroup {

    /** Alignment of each row. */
    public enum Gravity {
        /**
         * This stub's Gravity has only CENTER, and any other value, null included, starts each row
         * at the left. The ChipCloud library also offers left, right and staggered alignment.
         */
        CENTER
    }

    public int minHorizontalSpacing;
    public int verticalSpacing;
    public Gravity gravity;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int height = 0;
        boolean firstRow = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int needed = rowWidth == 0 ? w : rowWidth + minHorizontalSpacing + w;
            if (rowWidth > 0 && needed > maxWidth) {
                height += (firstRow ? 0 : verticalSpacing) + rowHeight;
                firstRow = false;
                widest = Math.max(widest, rowWidth);
                rowWidth = w;
                rowHeight = h;
            } else {
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, h);
            }
        }
        if (rowWidth > 0) {
            height += (firstRow ? 0 : verticalSpacing) + rowHeight;
            widest = Math.max(widest, rowWidth);
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int rowStart = 0;
        while (rowStart < getChildCount()) {
            // Gather one row.
            int rowEnd = rowStart;
            int rowWidth = 0;
            int rowHeight = 0;
            while (rowEnd < getChildCount()) {
                View child = getChildAt(rowEnd);
                if (child.getVisibility() == GONE) {
                    rowEnd++;
                    continue;
                }
                int w = child.getMeasuredWidth();
                int needed = rowWidth == 0 ? w : rowWidth + minHorizontalSpacing + w;
                if (rowWidth > 0 && needed > maxWidth) break;
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                rowEnd++;
            }
            int left = getPaddingLeft() + (gravity == Gravity.CENTER ? Math.max(0, (maxWidth - rowWidth) / 2) : 0);
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                int childTop = top + (rowHeight - child.getMeasuredHeight()) / 2;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + minHorizontalSpacing;
            }
            top += rowHeight + verticalSpacing;
            rowStart = rowEnd;
        }
    }
}
