package com.seltetra.theme_keyboard;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner (an activity or context) only weakly, so queued messages do not
 * keep the owner alive. getOwnerInstance gives null once the owner has been collected.
 */
public class LeakGuardHandlerWrapper<T> extends Handler {
    private final WeakReference<T> ownerInstanceRef;

    /**
     * Runs on the current thread's looper, or on the main looper for a thread without one.
     */
    public LeakGuardHandlerWrapper(T ownerInstance) {
        this(ownerInstance, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public LeakGuardHandlerWrapper(T ownerInstance, Looper looper) {
        super(looper);
        if (ownerInstance == null) {
            throw new NullPointerException("ownerInstance is null");
        }
        ownerInstanceRef = new WeakReference<>(ownerInstance);
    }

    public T getOwnerInstance() {
        return ownerInstanceRef.get();
    }
}
