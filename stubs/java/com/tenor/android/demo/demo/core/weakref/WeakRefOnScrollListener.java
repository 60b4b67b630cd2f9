/*
 * Stand-in for the GIF search client code: a scroll listener that holds its owner weakly, so a
 * list kept alive elsewhere does not keep the owner (a fragment) alive.
 */
package com.tenor.android.demo.demo.core.weakref;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class WeakRefOnScrollListener<T> extends RecyclerView.OnScrollListener {

    private final WeakReference<T> weakRef;

    public WeakRefOnScrollListener(@NonNull T ref) {
        this.weakRef = new WeakReference<>(ref);
    }

    /** The owner, or null once it has been collected. */
    @Nullable
    public T getWeakRef() {
        return weakRef.get();
    }
}
