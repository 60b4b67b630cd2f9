package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring progress: a grey track, an arc from the top, clockwise, for the share done, and the
 * percentage written in the middle. Progress runs from 0 to max.
 */
public class DonutProgress extends View {

    public int progress = 0;
    public int max = 100;
    public int finishedColor = Color.parseColor("#736bff");
    public int unfinishedColor = Color.parseColor("#e0e0e0");
    public int textColor = Color.parseColor("#736bff");

    public Paint finishedPaint;
    public Paint unfinishedPaint;
    public Paint textPaint;
    public final RectF ringBounds = new RectF();

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeCap(Paint.Cap.ROUND);
        finishedPaint.setColor(finishedColor);
        unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(unfinishedColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
    }

    /**
     * Values outside 0..max are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(100 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The ring is a tenth of the view's size thick and is inset by half of that, so the
        // stroke stays inside the view.
        float stroke = size / 10f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        unfinishedPaint.setStrokeWidth(stroke);
        finishedPaint.setStrokeWidth(stroke);
        canvas.drawOval(ringBounds, unfinishedPaint);
        float sweep = 360f * progress / max;
        canvas.drawArc(ringBounds, -90f, sweep, false, finishedPaint);

        textPaint.setTextSize(size / 5f);
        String text = (progress * 100 / max) + "%";
        // Centres the text vertically on the ring's middle.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, cx, baseline, textPaint);
    }
}
