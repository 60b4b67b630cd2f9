/*
 * Draws a horizontal progress bar. Each setter clamps its input where it needs to and calls
 * invalidate(). onDraw then reads the shared fields to paint the grey track, the filled part over
 * it and, if enabled, a centred percentage label. The fill width is the inner width times
 * maximumPercentage times speed over 100. barBounds is one rectangle reused for both shapes in
 * each draw.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with an optional percentage label. The caller reports progress in
 * percent through setSpeed(int); the filled part is that share of maximumPercentage of the width
 * (1 fills the whole bar at 100). The bar has rounded ends unless useRectangleShape() was called.
 */
public class CustomProgress extends View {

    public float maximumPercentage = 1f;
    public int speed = 0;
    public boolean rectangleShape = false;
    public boolean showingPercentage = false;

    public Paint backgroundPaint;
    public Paint progressPaint;
    public Paint textPaint;
    public final RectF barBounds = new RectF();

    public CustomProgress(Context context) {
        this(context, null);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#e0e0e0"));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#736bff"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The share of the width, from 0 to 1, that a full 100% fills.
     */
    public void setMaximumPercentage(float maximumPercentage) {
        // The value is clamped so the fill can never run past the track: 1.5 becomes 1 and -0.2
        // becomes 0.
        this.maximumPercentage = Math.max(0f, Math.min(maximumPercentage, 1f));
        invalidate();
    }

    public void useRectangleShape() {
        rectangleShape = true;
        invalidate();
    }

    public void setShowingPercentage(boolean showingPercentage) {
        this.showingPercentage = showingPercentage;
        invalidate();
    }

    /**
     * Sets the progress in percent; values outside 0..100 are clamped.
     */
    public void setSpeed(int speed) {
        this.speed = Math.max(0, Math.min(speed, 100));
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 24dp, which is 72px at density 3. resolveSize keeps it unless the
        // parent's spec is exact or caps it lower.
        int defaultHeight = Math.round(24 * getResources().getDisplayMetrics().density);
        // Under wrap_content, the width falls back to the suggested minimum width, which comes
        // from minWidth or the background.
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // When padding leaves no room, nothing is drawn, not even the track.
        if (right <= left || bottom <= top) {
            return;
        }
        // Half the inner height as the corner radius turns both ends into semicircles.
        float radius = rectangleShape ? 0f : (bottom - top) / 2f;

        barBounds.set(left, top, right, bottom);
        canvas.drawRoundRect(barBounds, radius, radius, backgroundPaint);

        // For example, 200px inner width, maximumPercentage 0.5 and speed 40 give 200 * 0.5 * 40 /
        // 100 = 40px filled.
        float filled = (right - left) * maximumPercentage * speed / 100f;
        // At 0% only the track is drawn, so no empty rounded shape is drawn on top.
        if (filled > 0f) {
            // The track must be drawn first so the fill paints over it. barBounds is overwritten
            // only after the track has used it.
            barBounds.set(left, top, left + filled, bottom);
            canvas.drawRoundRect(barBounds, radius, radius, progressPaint);
        }

        if (showingPercentage) {
            // The text is 60% of the inner height, so a 72px bar gets 43.2px text.
            textPaint.setTextSize((bottom - top) * 0.6f);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down to centre the glyphs on the bar's middle.
            float baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(speed + "%", (left + right) / 2f, baseline, textPaint);
        }
    }
}
