/*
 * Stand-in for the GIF search client code: a load listener that holds its owner (a view interface)
 * weakly and passes it on, while it is still alive, to the success and failure of the subclass.
 */
package com.tenor.android.demo.demo.core.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class WeakRefContentLoaderTaskListener implements IDrawableLoaderTaskListener<ImageView, Drawable> {

    private final WeakReference<Object> weakRef;

    public WeakRefContentLoaderTaskListener(@Nullable Object ref) {
        this.weakRef = new WeakReference<>(ref);
    }

    @Override
    public final void success(@NonNull ImageView instance, @NonNull Drawable drawable) {
        Object ref = weakRef.get();
        if (ref != null) {
            success(ref, instance, drawable);
        }
    }

    @Override
    public final void failure(@NonNull ImageView instance, @Nullable Drawable errorDrawable) {
        Object ref = weakRef.get();
        if (ref != null) {
            failure(ref, instance, errorDrawable);
        }
    }

    public abstract void success(@NonNull Object ref, @NonNull ImageView src, @Nullable Drawable drawable);

    public abstract void failure(@NonNull Object ref, @NonNull ImageView src, @Nullable Drawable drawable);
}
