/*
 * Stand-in for the GIF search client code: told the size a GIF cell was given before it is
 * drawn (app/search/listener/GifDimensionListener and SimpleGifDimensionListener call it).
 */
package com.tenor.android.demo.demo.demo.search.adapter.holder;

public interface OnViewHolderDimensionListener {

    /** sizeMode 1 kept the width and set the height, 0 kept the height and set the width. */
    void onReceiveViewHolderDimension(String id, int width, int height, int sizeMode);
}
