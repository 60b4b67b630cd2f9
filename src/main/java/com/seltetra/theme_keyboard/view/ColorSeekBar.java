/*
 * Draws a gradient bar and a round thumb, and turns touches into a position from 0 to maxPosition.
 * colorBarPosition is the one piece of state: setColorBarPosition, moveThumbTo and setMaxPosition
 * write it, while getColor and onDraw read it. The bar rectangle is recomputed from the current
 * size and padding before each draw and touch, and the gradient shader is rebuilt when the size or
 * seeds change. laidOut holds back listener calls until the first non-zero size, which then fires
 * one call carrying the position set so far.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.ArrayRes;

/**
 * A horizontal colour slider. The bar shows a gradient through the colour seeds; the thumb sits
 * at a position from 0 to maxPosition and shows the colour under it. The listener gets the
 * position, the alpha position and the colour: once when the bar is first laid out (the setup
 * callback callers skip), then on every drag and on every later setColorBarPosition.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    /**
     * Default seeds, used until setColorSeeds loads a resource; the bar runs through them from
     * left to right, spaced evenly.
     */
    public int[] colorSeeds = new int[]{0xFF000000, 0xFF9900FF, 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF,
            0xFFFF0000, 0xFFFF00FF, 0xFFFF6600, 0xFFFFFF00, 0xFFFFFFFF};
    public int maxPosition = 100;
    public int colorBarPosition = 0;
    /** There is no alpha bar here, so the colour is always opaque and this stays 255. */
    public int alphaBarPosition = 255;
    /** Sizes in pixels; the setters take dp. */
    public float barHeight;
    public float thumbHeight;
    public float barMargin;

    public OnColorChangeListener onColorChangeListener;
    /**
     * Set once, in onSizeChanged, and never cleared.
     */
    public boolean laidOut = false;

    public Paint barPaint;
    public Paint thumbPaint;
    public Paint thumbStrokePaint;
    public final RectF barRect = new RectF();

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = dp(2f);
        thumbHeight = dp(16f);
        barMargin = dp(5f);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setColor(Color.WHITE);
        thumbStrokePaint.setStrokeWidth(dp(2f));
    }

    public float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setMaxPosition(int maxPosition) {
        if (maxPosition > 0) {
            this.maxPosition = maxPosition;
            // Pulls the current position into the new range, so the thumb stays on the bar and
            // getColor does not read past the last seed. Zero or negative values are ignored.
            this.colorBarPosition = Math.min(colorBarPosition, maxPosition);
            invalidate();
        }
    }

    /**
     * The seeds come from an int (colour) array resource, in bar order from left to right.
     */
    public void setColorSeeds(@ArrayRes int resId) {
        TypedArray array = getContext().getResources().obtainTypedArray(resId);
        int[] seeds = new int[array.length()];
        for (int i = 0; i < seeds.length; i++) {
            seeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        // An empty array keeps the previous seeds, so getColor and the shader always have at least
        // one seed.
        if (seeds.length > 0) {
            colorSeeds = seeds;
            updateBarShader();
            invalidate();
        }
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(position, maxPosition));
        invalidate();
        // Before the first layout, no call is made here; the one fired from onSizeChanged reports
        // this position instead.
        if (laidOut) {
            notifyColorChange();
        }
    }

    public void setBarHeight(float dp) {
        barHeight = dp(dp);
        requestLayout();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp(dp);
        requestLayout();
    }

    public void setBarMargin(float dp) {
        barMargin = dp(dp);
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    /**
     * The colour at the current position, interpolated between the two nearest seeds.
     */
    public int getColor() {
        if (colorSeeds.length == 1) {
            return colorSeeds[0];
        }
        // Example with the ten default seeds and maxPosition 100: position 50 gives fraction 0.5,
        // scaled 4.5, index 4, t 0.5. That blends seed 4 (0x00FFFF) with seed 5 (0xFF0000) into
        // red 128, green 128, blue 128.
        float fraction = (float) colorBarPosition / maxPosition;
        float scaled = fraction * (colorSeeds.length - 1);
        // At position 100, scaled equals seeds.length - 1 (9). The clamp to length - 2 makes index
        // 8 and t 1, so the result is exactly the last seed rather than a read past the array.
        int index = Math.min((int) scaled, colorSeeds.length - 2);
        float t = scaled - index;
        int from = colorSeeds[index];
        int to = colorSeeds[index + 1];
        int r = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.argb(alphaBarPosition, r, g, b);
    }

    public void notifyColorChange() {
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the larger of thumb and bar plus a margin above and below. At density 2 with
        // the defaults: max(32, 4) + 2 * 10 = 52 px, plus vertical padding. Width takes whatever
        // the parent spec allows.
        int wanted = Math.round(Math.max(thumbHeight, barHeight) + 2 * barMargin) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBarShader();
        // Checking for width above zero keeps an empty first size from counting as laid out.
        if (!laidOut && w > 0) {
            laidOut = true;
            notifyColorChange();
        }
    }

    /**
     * The bar is inset by half a thumb plus the margin on each side, so the thumb never leaves
     * the view.
     */
    public void updateBarRect() {
        float inset = thumbHeight / 2f + barMargin;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        barRect.set(getPaddingLeft() + inset, centerY - barHeight / 2f,
                getWidth() - getPaddingRight() - inset, centerY + barHeight / 2f);
    }

    public void updateBarShader() {
        updateBarRect();
        // Before layout, or when the insets use up all the width, there is no bar to shade. The
        // shader is built later, once onSizeChanged gives a usable size.
        if (barRect.width() <= 0) {
            return;
        }
        if (colorSeeds.length == 1) {
            barPaint.setShader(null);
            barPaint.setColor(colorSeeds[0]);
        } else {
            // Null positions spread the seeds evenly, matching the index maths in getColor. CLAMP
            // fills any area past the ends with the end colours.
            barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, colorSeeds, null, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBarRect();
        if (barRect.width() <= 0) {
            return;
        }
        canvas.drawRoundRect(barRect, barHeight / 2f, barHeight / 2f, barPaint);
        // Maps the position linearly onto the bar. Position 0 puts the thumb centre at the bar's
        // left edge, and maxPosition puts it at the right edge.
        float thumbX = barRect.left + barRect.width() * colorBarPosition / maxPosition;
        float thumbRadius = thumbHeight / 2f;
        thumbPaint.setColor(getColor());
        canvas.drawCircle(thumbX, barRect.centerY(), thumbRadius, thumbPaint);
        // The ring's radius is shrunk by half the stroke width, so the white stroke lies inside
        // the filled circle's edge.
        canvas.drawCircle(thumbX, barRect.centerY(), thumbRadius - thumbStrokePaint.getStrokeWidth() / 2f, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent list from taking over the drag.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveThumbTo(event.getX());
                performClick();
                return true;
            // Cancel leaves the thumb where the last move put it.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void moveThumbTo(float x) {
        updateBarRect();
        if (barRect.width() <= 0) {
            return;
        }
        // Example: bar left 20, width 200, maxPosition 100. A touch at x = 120 gives fraction 0.5
        // and position 50. Touches left or right of the bar clamp to 0 or 100.
        float fraction = (x - barRect.left) / barRect.width();
        int position = Math.round(Math.max(0f, Math.min(fraction, 1f)) * maxPosition);
        // An unchanged position redraws nothing and calls no listener, so small moves within one
        // step are silent.
        if (position != colorBarPosition) {
            colorBarPosition = position;
            invalidate();
            notifyColorChange();
        }
    }
}
