/*
 * LinearLayout that draws its own dividers between children. It reads a divider drawable,
 * show-divider flags and divider padding from a style. During measurement it reserves room by
 * setting child margins, and in onDraw it paints the drawable into those gaps.
 * hasDividerBeforeChild drives both steps, so the reserved space and the painting agree.
 */
package app.ui.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

// LinearLayout with dividers.
public class DividerLinearLayout extends LinearLayout {

    /**
     * The order fixes the indices read in the constructor: 0 is the drawable, 1 the show-divider
     * flags, and 2 the padding.
     */
    public static final int[] attrs = new int[]{android.R.attr.divider, android.R.attr.showDividers,
            android.R.attr.dividerPadding};

    public Drawable divider;

    public int dividerHeight;

    public int dividerWidth;

    public int dividerPadding;

    public int showDividers;

    public DividerLinearLayout(Context context, int dsAttr) {
        super(context);

        TypedArray a =
                context.obtainStyledAttributes(null, attrs, dsAttr, 0);
        // Going through the setter also caches the drawable's intrinsic size and the will-not-draw
        // flag. A null drawable equals the initial null field, so the setter returns early and
        // both sizes stay 0.
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, 0);
        a.recycle();
    }

    /**
     * Spans the content width inset by dividerPadding on both sides, and is dividerHeight tall
     * from top; callers must check that divider is not null.
     */
    public final void drawHorizontalDivider(Canvas c, int top) {
        divider.setBounds(
                getPaddingLeft() + dividerPadding,
                top,
                getWidth() - getPaddingRight() - dividerPadding,
                top + dividerHeight);
        divider.draw(c);
    }

    /**
     * Vertical counterpart: dividerWidth wide from left, spanning the content height minus
     * dividerPadding at both ends.
     */
    public final void drawVerticalDivider(Canvas c, int left) {
        divider.setBounds(
                left,
                getPaddingTop() + dividerPadding,
                left + dividerWidth,
                getHeight() - getPaddingBottom() - dividerPadding);
        divider.draw(c);
    }

    public final boolean hasDividerBeforeChild(int childIndex) {
        // Index 0 and the index equal to the child count always return false, as does a cleared
        // middle flag (bit 2, LinearLayout's SHOW_DIVIDER_MIDDLE).
        if (childIndex == 0 || childIndex == getChildCount() || (showDividers & 2) == 0) {
            return false;
        }
        boolean hasVisibleViewBefore = false;
        // A divider goes before a child only if some earlier child is not GONE; with children A
        // (GONE) and B, B gets none.
        for (int i = childIndex - 1; i >= 0; i--) {
            if (getChildAt(i).getVisibility() != GONE) {
                hasVisibleViewBefore = true;
                break;
            }
        }
        return hasVisibleViewBefore;
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                        int parentHeightMeasureSpec, int heightUsed) {
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        // The margin on the divider side is replaced by the divider size before measuring, so the
        // divider's thickness is counted in the layout.
        if (hasDividerBeforeChild(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        if (index == count - 1) {
            if (hasDividerBeforeChild(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }

        // Runs after the margins are set so the parent measures with the reserved gap.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
                heightUsed);
    }

    @Override
    public void onDraw(Canvas c) {
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);

                    if (child != null && child.getVisibility() != GONE) {
                        if (hasDividerBeforeChild(i)) {
                            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                            // The divider fills the margin reserved during measuring: a child top
                            // of 120 with a topMargin of 2 draws it from 118 to 120.
                            final int top = child.getTop() - lp.topMargin;
                            drawHorizontalDivider(c, top);
                        }
                    }
                }

                if (hasDividerBeforeChild(count)) {
                    final View child = getChildAt(count - 1);
                    int bottom = 0;
                    if (child == null) {
                        bottom = getHeight() - getPaddingBottom() - dividerHeight;
                    } else {
                        bottom = child.getBottom();
                    }
                    drawHorizontalDivider(c, bottom);
                }
            } else {
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);

                    if (child != null && child.getVisibility() != GONE) {
                        if (hasDividerBeforeChild(i)) {
                            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                            // Same as the vertical case, but uses the left edge minus the left
                            // margin.
                            final int left = child.getLeft() - lp.leftMargin;
                            drawVerticalDivider(c, left);
                        }
                    }
                }

                if (hasDividerBeforeChild(count)) {
                    final View child = getChildAt(count - 1);
                    int right = 0;
                    if (child == null) {
                        right = getWidth() - getPaddingRight() - dividerWidth;
                    } else {
                        right = child.getRight();
                    }
                    drawVerticalDivider(c, right);
                }
            }
        }
        // The dividers are drawn before the default drawing.
        super.onDraw(c);
    }

    @Override
    public void setDividerDrawable(Drawable drawable) {
        // Setting the same drawable again skips the relayout.
        if (drawable == divider) {
            return;
        }
        divider = drawable;
        if (drawable != null) {
            dividerWidth = drawable.getIntrinsicWidth();
            dividerHeight = drawable.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // With no drawable the view skips onDraw entirely, so the divider is not read while null.
        setWillNotDraw(drawable == null);
        // Relayout makes measurement reserve margins of the new size.
        requestLayout();
    }
}
