/*
 * Continues a font download after the interstitial step. Both the close and the loading callbacks
 * call MYFontAdpter.downloadFontWithPermission with the adapter, holder and position taken from
 * the DownloadClickListener that created it.
 */
package com.seltetra.theme_keyboard.Fragment;

import com.seltetra.theme_keyboard.ads.AdsCallBack;

public class DownloadAdsCallback implements AdsCallBack {

    public final DownloadClickListener clickListener;

    public DownloadAdsCallback(DownloadClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onAdsClose() {
        MYFontAdpter.downloadFontWithPermission(clickListener.adapter, clickListener.holder, clickListener.position);
    }

    @Override
    public void onLoading() {
        MYFontAdpter.downloadFontWithPermission(clickListener.adapter, clickListener.holder, clickListener.position);

    }
}
