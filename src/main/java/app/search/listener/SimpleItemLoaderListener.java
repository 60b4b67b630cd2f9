/*
 * Loader callback for a SimpleImETagItemVH, built with the main view, that hides the holder's B
 * view when loading ends. Success and failure do the same thing, so B stays visible only while the
 * load is in progress.
 */
package app.search.listener;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tenor.android.demo.demo.core.loader.WeakRefContentLoaderTaskListener;
import com.tenor.android.demo.demo.demo.search.adapter.holder.SimpleImETagItemVH;
import com.tenor.android.demo.demo.demo.search.adapter.view.IMainView;

public class SimpleItemLoaderListener extends WeakRefContentLoaderTaskListener {

    public final SimpleImETagItemVH holder;

    public SimpleItemLoaderListener(@NonNull SimpleImETagItemVH holder,
                                    @Nullable IMainView v) {
        super(v);
        this.holder = holder;
    }

    @Override
    public void failure(@NonNull Object ref, @NonNull ImageView src, @Nullable Drawable drawable) {
        IMainView v = (IMainView) ref;
        holder.B.setVisibility(View.GONE);
    }

    @Override
    public void success(@NonNull Object ref, @NonNull ImageView src, @Nullable Drawable drawable) {
        IMainView v = (IMainView) ref;
        holder.B.setVisibility(View.GONE);
    }
}
