package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;

/**
 * A layout that draws a soft ripple halo behind its children and "breathes": while it is shown
 * it slowly grows and fades, and back, without end, to draw the eye to a setup step. The
 * breathing runs while the layout is attached and shown, and stops when it is hidden or
 * detached.
 */
public class BreathRippleView extends FrameLayout {

    public static final long BREATH_DURATION = 900L;

    public int rippleColor = Color.parseColor("#736bff");
    public Paint ripplePaint;
    public ValueAnimator breath;

    public BreathRippleView(Context context) {
        this(context, null);
    }

    public BreathRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreathRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips onDraw unless told otherwise.
        setWillNotDraw(false);
        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(rippleColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (radius <= 0f) {
            return;
        }
        // Two rings: a faint outer halo and a stronger inner one.
        ripplePaint.setAlpha(50);
        canvas.drawCircle(cx, cy, radius, ripplePaint);
        ripplePaint.setAlpha(90);
        canvas.drawCircle(cx, cy, radius * 0.75f, ripplePaint);
    }

    public void startBreathing() {
        stopBreathing();
        breath = ValueAnimator.ofFloat(0f, 1f);
        breath.setDuration(BREATH_DURATION);
        breath.setRepeatCount(ValueAnimator.INFINITE);
        breath.setRepeatMode(ValueAnimator.REVERSE);
        breath.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            setScaleX(1f + 0.12f * f);
            setScaleY(1f + 0.12f * f);
            setAlpha(1f - 0.4f * f);
        });
        breath.start();
    }

    public void stopBreathing() {
        if (breath != null) {
            breath.cancel();
            breath = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == View.VISIBLE) {
            startBreathing();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        stopBreathing();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this) {
            return;
        }
        if (visibility == View.VISIBLE) {
            if (breath == null && isAttachedToWindow()) {
                startBreathing();
            }
        } else {
            stopBreathing();
        }
    }
}
