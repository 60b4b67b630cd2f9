/*
 * Stand-in for the GIF search client code: the holder of a GIF cell of GifSearchAdapter. C, when
 * set, is told the size app/search/listener/GifDimensionListener gives the cell.
 */
package com.tenor.android.demo.demo.demo.search.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class GifSearchItemVH extends RecyclerView.ViewHolder {

    public final ImageView image;

    @Nullable
    public OnViewHolderDimensionListener C;

    public GifSearchItemVH(@NonNull View itemView, @NonNull ImageView image) {
        super(itemView);
        this.image = image;
    }
}
