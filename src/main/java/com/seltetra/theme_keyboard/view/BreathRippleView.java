package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * A layout that draws a soft ripple halo behind its children and "breathes": while it is shown
 * it slowly grows and fades, and back, without end, to draw the eye to a setup step. The
 * breathing is a view animation on the layout itself, so clearAnimation() stops it; it starts
 * again when the layout is attached or shown.
 */
public class BreathRippleView extends FrameLayout {

    public static final long BREATH_DURATION = 900L;

    public int rippleColor = Color.parseColor("#736bff");
    public Paint ripplePaint;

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
        AnimationSet breath = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1f, 1.12f, 1f, 1.12f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.6f);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);
        breath.addAnimation(scale);
        breath.addAnimation(alpha);
        breath.setDuration(BREATH_DURATION);
        startAnimation(breath);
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
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this) {
            return;
        }
        if (visibility == View.VISIBLE) {
            if (getAnimation() == null && isAttachedToWindow()) {
                startBreathing();
            }
        } else {
            clearAnimation();
        }
    }
}
