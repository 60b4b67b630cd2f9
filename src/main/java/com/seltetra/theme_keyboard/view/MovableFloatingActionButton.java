package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button that handles its own touches, so it can be dragged around inside its
 * parent while a short tap still counts as a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener  {
    public float downRawX, downRawY;
    public float offsetX, offsetY;

    public MovableFloatingActionButton(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                Log.d("MovableFAB", "ACTION_DOWN");
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Store the gap between the finger and the view's corner so the button keeps its
                // grip point and does not jump on the first move. For example, with getX() at 100
                // and rawX at 130, offsetX is -30, and a finger at 200 places the view at 170.
                offsetX = view.getX() - downRawX;
                offsetY = view.getY() - downRawY;
                return true;

            case MotionEvent.ACTION_MOVE:
                // Get the width and height of the button
                int buttonWidth = view.getWidth();
                int buttonHeight = view.getHeight();

                // Get the dimensions of the parent
                View parent = (View) view.getParent();
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();

                // Calculate the x and y position within the parent bounds
                float x = Math.min(parentWidth - buttonWidth, Math.max(0, event.getRawX() + offsetX));
                float y = Math.min(parentHeight - buttonHeight, Math.max(0, event.getRawY() + offsetY));

                // A zero duration makes the view follow the finger at once, with no animation.
                view.animate()
                        .x(x)
                        .y(y)
                        .setDuration(0)
                        .start();
                return true;

            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;

                // Movement under 10 raw pixels on both axes counts as a tap. If performClick
                // returns false, the code falls through to the drag handling.
                if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10 && performClick()) {
                    return true;
                }

                // Handle dragging behavior
                View parent2 = (View) view.getParent();
                int parentWidth2 = parent2.getWidth();
                int parentHeight2 = parent2.getHeight();
                float buttonX = view.getX();
                float buttonY = view.getY();

                // Determine the closest edge
                float distanceToLeft = buttonX - parent2.getLeft();
                float distanceToRight = parent2.getRight() - buttonX;

                float distanceToTop = buttonY - parent2.getTop();
                float distanceToBottom = parent2.getBottom() - buttonY;

                // Find the minimum distance to the horizontal and vertical edges
                float minHorizontalDistance = Math.min(distanceToLeft, distanceToRight);
                float minVerticalDistance = Math.min(distanceToTop, distanceToBottom);

                if (minHorizontalDistance > minVerticalDistance) {
                    // Top or bottom target when the vertical distance is smaller; it is not applied to the view
                    float targetY;
                    if (buttonY > parentHeight2 / 2) {
                        // Closer to bottom
                        targetY = Math.min(parentHeight2 - view.getHeight(), parent2.getBottom() - view.getHeight());
                    } else {
                        // Closer to top
                        targetY = Math.max(0, parent2.getTop());
                    }

                    // Adjust `targetX` to keep the button off the side edges
                    float targetX = buttonX;
                    if (buttonX + parent2.getLeft() < 15) {
                        targetX = parent2.getLeft();
                    }
                    if (parent2.getRight() - buttonX - view.getWidth() < 15) {
                        targetX = parent2.getRight() - view.getWidth();
                    }
                } else {
                    // Left or right target when the horizontal distance is smaller; it is not applied to the view
                    float targetX;
                    if (buttonX > parentWidth2 / 2) {
                        // Closer to right
                        targetX = Math.max(0, parent2.getRight() - view.getWidth());
                    } else {
                        // Closer to left
                        targetX = Math.min(parentWidth2 - view.getWidth(), parent2.getLeft());
                    }

                    // Adjust `targetY` to keep the button off the top and bottom edges
                    float targetY = buttonY;
                    if (buttonY + parent2.getTop() < 15) {
                        targetY = parent2.getTop();
                    }
                    if (parent2.getBottom() - buttonY - view.getHeight() < 15) {
                        targetY = parent2.getBottom() - view.getHeight();
                    }
                }

                return false;
        }

        // Other actions, such as cancel, go to the button's normal touch handling.
        return super.onTouchEvent(event);
    }

    public void setCoordinatorLayout(CoordinatorLayout.LayoutParams coordinatorLayout){};
}
