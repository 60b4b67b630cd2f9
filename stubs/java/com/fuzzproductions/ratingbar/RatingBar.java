// Stand-in for fuzzproductions RatingBar (com.fuzzproductions.ratingbar): a row of stars the user rates with a touch.
package com.fuzzproductions.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars. A touch sets the rating to the star under the finger (a whole star, 0 left of the
 * first); setRating sets any value from 0 to 5 and a fraction fills part of a star. Each change is
 * reported to the listener, with fromUser true for a touch.
 */
public class RatingBar extends View {

    public static final int STAR_COUNT = 5;
    public static final int FILLED_COLOR = 0xFFFFC107;
    public static final int EMPTY_COLOR = 0xFFBDBDBD;

    public float rating;
    public OnRatingBarChangeListener onRatingBarChangeListener;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path starPath = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        // Here the layout attributes reach only View, so the star count, colours and star size
        // stay fixed, whereas the library's RatingBar reads its stars and their number from XML
        // attributes.
        super(context, attrs);
        fillPaint.setColor(FILLED_COLOR);
        emptyPaint.setColor(EMPTY_COLOR);
        setClickable(true);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.onRatingBarChangeListener = listener;
    }

    public void setRating(float rating) {
        changeRating(rating, false);
    }

    public void changeRating(float newRating, boolean fromUser) {
        newRating = Math.max(0f, Math.min(STAR_COUNT, newRating));
        if (newRating == rating) return;
        rating = newRating;
        invalidate();
        if (onRatingBarChangeListener != null) {
            onRatingBarChangeListener.onRatingChanged(this, rating, fromUser);
        }
    }

    public float starSize() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(width / (float) STAR_COUNT, height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (32 * getResources().getDisplayMetrics().density);
        int width = resolveSize(star * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float size = starSize();
                if (size > 0) {
                    float x = event.getX() - getPaddingLeft();
                    changeRating(x <= 0 ? 0 : (float) Math.ceil(x / size), true);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) return;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * size;
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            float filled = Math.max(0f, Math.min(1f, rating - i));
            if (filled > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * filled, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star inscribed in the square at left, top with side size. */
    public void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size * 0.48f;
        float inner = outer * 0.4f;
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI / 5 * point - Math.PI / 2;
            float radius = point % 2 == 0 ? outer : inner;
            float x = cx + (float) (Math.cos(angle) * radius);
            float y = cy + (float) (Math.sin(angle) * radius);
            if (point == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }

    /** Told when the rating changes; fromUser is true when a touch changed it. */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser);
    }
}
