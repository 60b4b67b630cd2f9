/*
 * Handles a tap that downloads the font in one row, and on some taps shows an interstitial ad
 * first. When the remote-config flag is on, the AdmCommon click count modulo the adapter's gap
 * picks the ad taps, and DownloadAdsCallback starts the download afterwards. Otherwise the
 * download starts at once.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.view.View;

import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.FirebaseData;

public class DownloadClickListener implements View.OnClickListener{

    public final MYFontAdpter adapter;
    public final MYFontAdpter.ViewHolder holder;
    public final int position;

    public DownloadClickListener(MYFontAdpter adapter, MYFontAdpter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_font_list)) {
            // The adapter never lets the gap be 0, so this modulo cannot divide by zero. A gap of
            // 1 sends every tap to the ad path.
            if (AdmCommon.getInstance().interstitial_font_list_click_count % adapter.interstitialGap == 0) {
                AdmCommon.getInstance().loadOrShowAdmInterstial(adapter.activity, new DownloadAdsCallback(DownloadClickListener.this));
            } else {
                MYFontAdpter.downloadFontWithPermission(adapter, holder, position);
            }
        } else {
            MYFontAdpter.downloadFontWithPermission(adapter,holder,position);
        }
        // The count is shared with ApplyClickListener, so apply and download taps together decide
        // the next ad tap.
        AdmCommon.getInstance().interstitial_font_list_click_count++;
    }

}
