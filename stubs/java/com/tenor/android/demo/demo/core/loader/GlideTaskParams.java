/*
 * Stand-in for the GIF search client code: what GifLoader loads (a URL or file path), into which
 * view, and whom it tells.
 */
package com.tenor.android.demo.demo.core.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GlideTaskParams<T extends ImageView> {

    private final T target;
    private final String path;
    @Nullable
    private IDrawableLoaderTaskListener<T, Drawable> listener;

    public GlideTaskParams(@NonNull T target, @NonNull String path) {
        this.target = target;
        this.path = path;
    }

    @NonNull
    public T getTarget() {
        return target;
    }

    @NonNull
    public String getPath() {
        return path;
    }

    public GlideTaskParams<T> setListener(@Nullable IDrawableLoaderTaskListener<T, Drawable> listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    public IDrawableLoaderTaskListener<T, Drawable> getListener() {
        return listener;
    }
}
