/*
 * Stand-in for the GIF search client code: a scroll listener made for its owner. It keeps no
 * reference to it, so a list kept alive elsewhere does not keep the owner (a fragment) alive.
 */
package com.tenor.android.demo.demo.core.weakref;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class WeakRefOnScrollListener<T> extends RecyclerView.OnScrollListener {

    public WeakRefOnScrollListener(@NonNull T ref) {
    }
}
