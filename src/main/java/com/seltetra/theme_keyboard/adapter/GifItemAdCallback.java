/*
 * Routes the interstitial flow back to selection: both onAdsClose and onLoading apply the GIF
 * picked by the stored click listener, using its grid and list index.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.ads.AdsCallBack;

public class GifItemAdCallback implements AdsCallBack {

    public final GifItemClickListener clickListener;

    public GifItemAdCallback(GifItemClickListener gifItemClickListener) {
        this.clickListener = gifItemClickListener;
    }

    @Override
    public void onAdsClose() {
        GifThemeAdpterGrid.selectGifBackground(clickListener.grid, clickListener.position);

    }

    @Override
    public void onLoading() {
        GifThemeAdpterGrid.selectGifBackground(clickListener.grid, clickListener.position);
    }
}
