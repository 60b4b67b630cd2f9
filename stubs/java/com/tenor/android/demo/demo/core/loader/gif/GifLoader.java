/*
 * Stand-in for the GIF search client code: loads a GIF (or any image Glide reads) into an
 * ImageView through Glide, then tells the params' listener.
 */
package com.tenor.android.demo.demo.core.loader.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tenor.android.demo.demo.core.loader.GlideTaskParams;
import com.tenor.android.demo.demo.core.loader.IDrawableLoaderTaskListener;

public class GifLoader {

    /**
     * Glide shows the drawable in the target itself (an animated one plays); the listener then
     * gets it on success, or the drawable the target still shows on failure.
     */
    public static <T extends ImageView> void loadGif(@NonNull Context context, @NonNull final GlideTaskParams<T> params) {
        final T target = params.getTarget();
        final IDrawableLoaderTaskListener<T, Drawable> listener = params.getListener();
        Glide.with(context)
                .load(params.getPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> t, boolean isFirstResource) {
                        if (listener != null) {
                            listener.failure(target, target.getDrawable());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.success(target, resource);
                        }
                        return false;
                    }
                })
                .into(target);
    }
}
