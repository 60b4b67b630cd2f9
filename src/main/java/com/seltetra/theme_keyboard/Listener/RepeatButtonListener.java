/*
 * Turns press-and-hold into repeated clicks. ACTION_DOWN fires the click at once and schedules
 * RepeatRunnable after initialDelay. Each run re-posts itself after repeatInterval and clicks
 * currentView again. ACTION_UP or ACTION_CANCEL removes pending runs, which ends the repeat.
 */
package com.seltetra.theme_keyboard.Listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatButtonListener implements View.OnTouchListener {
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the listener, so every
     * run and repeated click happens on that thread.
     */
    public Handler handler = new Handler();
    public int initialDelay;
    public final int repeatInterval;
    public final View.OnClickListener clickListener;

    public Runnable repeatRunnable = new RepeatRunnable();

    public class RepeatRunnable implements Runnable {
        @Override
        public void run() {
            // Re-posting before the click keeps the cadence. With initialDelay 400 and
            // repeatInterval 100, clicks land at 0, 400, 500 and 600 ms while the button is held.
            handler.postDelayed(this, repeatInterval);
            clickListener.onClick(currentView);
        }
    }

    public View currentView; // v passed to onTouch(), used when posting

    /**
     * @param initialDelay The interval after first click event
     * @param repeatInterval The interval after second and subsequent click
     *         events
     * @param clickListener The OnClickListener, that will be called
     *         periodically
     */
    public RepeatButtonListener(int initialDelay,
                                int repeatInterval, View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        // Zero is accepted for either interval.
        if (initialDelay < 0 || repeatInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialDelay = initialDelay;
        this.repeatInterval = repeatInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any run left over from an earlier press, so two repeat chains never
                // overlap.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                currentView = v;
                clickListener.onClick(v);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                currentView = null;
                return true;
        }

        // Other actions, such as ACTION_MOVE, are not consumed and leave the repeat running.
        return false;
    }
}
