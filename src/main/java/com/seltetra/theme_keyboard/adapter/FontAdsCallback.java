/*
 * Continues a font tap after the interstitial step reports back: both callbacks call
 * FontThemeAdpter.checkPermissionAndDownload with the adapter, holder and position kept in the
 * originating click listener.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.ads.AdsCallBack;

public class FontAdsCallback implements AdsCallBack {
    private final FontItemClickListener listener;

    public FontAdsCallback(FontItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdsClose() {
        FontThemeAdpter.checkPermissionAndDownload(listener.adapter, listener.holder, listener.position);
    }

    @Override
    public void onLoading() {
        FontThemeAdpter.checkPermissionAndDownload(listener.adapter, listener.holder, listener.position);
    }
}
