/*
 * Stand-in for the GIF search client code: told how loading a drawable into an instance ended.
 */
package com.tenor.android.demo.demo.core.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IDrawableLoaderTaskListener<CTX, T> {

    void success(@NonNull CTX instance, @NonNull T drawable);

    /** errorDrawable is what the instance shows after the failure. */
    void failure(@NonNull CTX instance, @Nullable T errorDrawable);
}
