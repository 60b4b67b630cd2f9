/*
 * Continues a font apply after the interstitial step. Both the close and the loading callbacks
 * call MYFontAdpter.applyFontWithPermission with the adapter, holder and position held by the
 * ApplyClickListener that created it.
 */
package com.seltetra.theme_keyboard.Fragment;

import com.seltetra.theme_keyboard.ads.AdsCallBack;

public class ApplyAdsCallback implements AdsCallBack {
    public final ApplyClickListener clickListener;

    public ApplyAdsCallback(ApplyClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onAdsClose() {
        MYFontAdpter.applyFontWithPermission(clickListener.adapter, clickListener.holder, clickListener.position);

    }

    @Override
    public void onLoading() {
        MYFontAdpter.applyFontWithPermission(clickListener.adapter, clickListener.holder, clickListener.position);

    }
}
