/*
 * Loader callback for a TagItemVH, built with the main view, that hides the holder's C view
 * whether loading succeeds or fails. C is therefore shown only until the load finishes.
 */
package app.search.listener;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tenor.android.demo.demo.core.loader.WeakRefContentLoaderTaskListener;
import com.tenor.android.demo.demo.demo.search.adapter.holder.TagItemVH;
import com.tenor.android.demo.demo.demo.search.adapter.view.IMainView;

public class TagItemLoaderListener extends WeakRefContentLoaderTaskListener {

    public final TagItemVH holder;

    public TagItemLoaderListener(@NonNull TagItemVH holder,
                                 @Nullable IMainView v) {
        super(v);
        this.holder = holder;
    }

    @Override
    public void failure(@NonNull Object ref, @NonNull ImageView src, @Nullable Drawable drawable) {
        IMainView v = (IMainView) ref;
        holder.C.setVisibility(View.GONE);
    }

    @Override
    public void success(@NonNull Object ref, @NonNull ImageView src, @Nullable Drawable drawable) {
        IMainView v = (IMainView) ref;
        holder.C.setVisibility(View.GONE);
    }
}
