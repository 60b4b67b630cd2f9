/*
 * Turns a held touch into repeated clicks: on press the click listener fires at once, then again
 * after the initial delay and every interval after that, until the finger lifts or the gesture is
 * cancelled. A self-rescheduling task on the handler carries the repeats and reports the stored
 * touched view.
 */
package com.seltetra.theme_keyboard.receivers;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatListener implements View.OnTouchListener {

    public final int repeatIntervalMs;
    public Handler handler = new Handler();
    public final View.OnClickListener clickListener;
    public View touchedView;
    public int initialDelayMs;
    /**
     * Reposts itself before clicking, so with a 400 ms delay and 100 ms interval clicks land at 0,
     * 400, 500, 600 ms and so on.
     */
    public Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, repeatIntervalMs);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatListener(int initialDelayMs, int repeatIntervalMs, View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialDelayMs < 0 || repeatIntervalMs < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialDelayMs = initialDelayMs;
        this.repeatIntervalMs = repeatIntervalMs;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any pending chain so a second press never runs two repeat loops at once.
                this.handler.removeCallbacks(this.repeatTask);
                this.handler.postDelayed(this.repeatTask, (long) this.initialDelayMs);
                this.touchedView = view;
                this.clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.handler.removeCallbacks(this.repeatTask);
                this.touchedView = null;
                return true;
            default:
                return false;
        }
    }
}
