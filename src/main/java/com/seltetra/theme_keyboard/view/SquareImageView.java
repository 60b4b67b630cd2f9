/*
 * ImageView that always measures itself as a square. It lets the normal measurement settle the
 * width, then forces the height to match, so the layout's height constraint has no effect.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call must come first: getMeasuredWidth only returns this pass's width after it
        // runs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Get the measured width
        int width = getMeasuredWidth();

        // Set the image view's height to its width
        setMeasuredDimension(width, width);
    }

}
