/*
 * Handles a tap that applies the font in one row, and on some taps puts an interstitial ad in
 * front of the apply step. When the remote-config flag is on, a click counter kept in AdmCommon
 * picks the ad taps, and ApplyAdsCallback resumes the apply afterwards. Otherwise the font is
 * applied at once.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.view.View;

import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.FirebaseData;

public class ApplyClickListener implements View.OnClickListener{

    public final MYFontAdpter adapter;
    public final MYFontAdpter.ViewHolder holder;
    public final int position;

    public ApplyClickListener(MYFontAdpter adapter, MYFontAdpter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_font_list)) {
            // With a gap of 3, counts 0, 3 and 6 take the ad path and counts 1, 2 and 4 apply
            // directly.
            if (AdmCommon.getInstance().interstitial_font_list_click_count % adapter.interstitialGap == 0) {
                AdmCommon.getInstance().loadOrShowAdmInterstial(adapter.activity, new ApplyAdsCallback(ApplyClickListener.this));
            } else {
                MYFontAdpter.applyFontWithPermission(adapter, holder, position);
            }
        } else {
            MYFontAdpter.applyFontWithPermission(adapter, holder, position);
        }
        // The count rises on every tap, whether the flag is on or off, and DownloadClickListener
        // uses the same count.
        AdmCommon.getInstance().interstitial_font_list_click_count++;
    }

}
