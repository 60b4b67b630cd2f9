/*
 * Stand-in for the GIF search client code: the holder of a tag cell in the keyboard's simple
 * layout. B is the progress view that app/search/listener/SimpleItemLoaderListener hides once the
 * tag's GIF loaded. No adapter of the app creates it.
 */
package com.tenor.android.demo.demo.demo.search.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleImETagItemVH extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView name;
    public final View B;

    public SimpleImETagItemVH(@NonNull View itemView, @NonNull ImageView image, @NonNull TextView name, @NonNull View progress) {
        super(itemView);
        this.image = image;
        this.name = name;
        this.B = progress;
    }
}
