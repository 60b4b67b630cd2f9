package com.seltetra.theme_keyboard.Model;

/**
 * A touch point in view pixels, handed to TapEffectController.touch.
 */
public class MotionXY {
    public final float x;
    public final float y;

    public MotionXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
