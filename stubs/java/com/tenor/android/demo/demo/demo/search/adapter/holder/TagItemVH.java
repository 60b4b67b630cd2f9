/*
 * Stand-in for the GIF search client code: the holder of a tag cell of TagsAdapter. C is the
 * progress view that app/search/listener/TagItemLoaderListener hides once the tag's GIF loaded.
 */
package com.tenor.android.demo.demo.demo.search.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TagItemVH extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView name;
    public final View C;

    public TagItemVH(@NonNull View itemView, @NonNull ImageView image, @NonNull TextView name, @NonNull View progress) {
        super(itemView);
        this.image = image;
        this.name = name;
        this.C = progress;
    }
}
