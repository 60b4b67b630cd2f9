package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.ads.AdsCallBack;

/**
 * Resumes the tapped theme's download once the interstitial is closed, or when it is still
 * loading.
 */
public class AdCloseListener implements AdsCallBack {
    public final ItemClickListener clickListener;

    public AdCloseListener(ItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public void onAdsClose() {
        clickListener.adapter.downloadTheme(clickListener.position);
    }

    @Override
    public void onLoading() {
        clickListener.adapter.downloadTheme(clickListener.position);
    }
}
