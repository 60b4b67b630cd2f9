/*
 * Stand-in for the GIF search client code: a pre-draw listener that holds its view weakly and
 * passes it, while alive, to the subclass.
 */
package com.tenor.android.demo.demo.sdk.concurrency;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class WeakRefOnPreDrawListener<T extends View> implements ViewTreeObserver.OnPreDrawListener {

    private final WeakReference<T> weakRef;

    public WeakRefOnPreDrawListener(@NonNull T view) {
        this.weakRef = new WeakReference<>(view);
    }

    /** A collected view lets the draw go ahead. */
    @Override
    public final boolean onPreDraw() {
        T view = weakRef.get();
        return view == null || onPreDraw(view);
    }

    public abstract boolean onPreDraw(@NonNull T view);
}
