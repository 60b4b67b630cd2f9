/*
 * Stand-in for the GIF search client code: the holder of a GIF cell in the keyboard's simple
 * layout. D, when set, is told the size app/search/listener/SimpleGifDimensionListener gives the
 * cell. No adapter of the app creates it.
 */
package com.tenor.android.demo.demo.demo.search.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleiMEGifSearchItemVH extends RecyclerView.ViewHolder {

    public final ImageView image;

    @Nullable
    public OnViewHolderDimensionListener D;

    public SimpleiMEGifSearchItemVH(@NonNull View itemView, @NonNull ImageView image) {
        super(itemView);
        this.image = image;
    }
}
