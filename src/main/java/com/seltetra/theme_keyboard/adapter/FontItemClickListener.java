/*
 * Gates each tap on a font preview: when remote config enables it and the shared click counter is
 * a multiple of the adapter's interstitialGap, an interstitial comes first, otherwise
 * checkPermissionAndDownload runs at once.
 */
package com.seltetra.theme_keyboard.adapter;

import android.view.View;

import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.FirebaseData;

public class FontItemClickListener implements View.OnClickListener {
    /**
     * Package-private so FontAdsCallback can read the same adapter, holder and position later.
     */
    final FontThemeAdpter adapter;
    final FontThemeAdpter.FontViewHolder holder;
    final int position;

    public FontItemClickListener(FontThemeAdpter adapter, FontThemeAdpter.FontViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_create_custom_theme_list)) {
            long interstitial_create_custom_theme_list_click_count = AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count;

            // The count is read before the increment, so with a gap of 3 the taps at counts 0, 3
            // and 6 show the ad.
            if (interstitial_create_custom_theme_list_click_count % adapter.interstitialGap == 0) {
                AdmCommon.getInstance().loadOrShowAdmInterstial(adapter.activity, new FontAdsCallback(this));
            } else {
                FontThemeAdpter.checkPermissionAndDownload(adapter, holder, position);
            }
        } else {
            FontThemeAdpter.checkPermissionAndDownload(adapter, holder, position);
        }

        // Bumped on every tap, even when interstitials are disabled, so the stride keeps counting.
        AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count++;
    }
}
