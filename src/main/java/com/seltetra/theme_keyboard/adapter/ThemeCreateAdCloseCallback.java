/*
 * Ad callback for ThemeCreateClickListener that applies the tapped background by calling the
 * adapter's setClick with the listener's model and row, both when the ad closes and from
 * onLoading.
 */
package com.seltetra.theme_keyboard.adapter;

import com.seltetra.theme_keyboard.ads.AdsCallBack;

public class ThemeCreateAdCloseCallback implements AdsCallBack {
    private final ThemeCreateClickListener owner;

    public ThemeCreateAdCloseCallback(ThemeCreateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdsClose() {
        owner.adapter.setClick(owner.model, owner.position);
    }

    @Override
    public void onLoading() {
        owner.adapter.setClick(owner.model, owner.position);
    }
}
