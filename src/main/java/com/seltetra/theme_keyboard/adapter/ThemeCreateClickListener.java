/*
 * Handles a tap on a background cell: when the remote-config flag is on and the shared click count
 * is a multiple of the adapter's adClickGap, an interstitial is requested and setClick runs from
 * its callback; otherwise setClick runs at once.
 */
package com.seltetra.theme_keyboard.adapter;

import android.view.View;

import com.seltetra.theme_keyboard.Model.GenericModel;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.FirebaseData;

public class ThemeCreateClickListener implements  View.OnClickListener{
    final BackgroundThemeAdpter adapter;
    final GenericModel model;
    final int position;

    public ThemeCreateClickListener(BackgroundThemeAdpter adapter, GenericModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_create_custom_theme_list)) {
            // With adClickGap 3, counts 0, 3 and 6 request an ad, while counts 1, 2, 4 and 5 apply
            // the background directly.
            if (AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count % adapter.adClickGap == 0) {
                AdmCommon.getInstance().loadOrShowAdmInterstial(adapter.activity, new ThemeCreateAdCloseCallback(this));
            } else {
                adapter.setClick(model, position);

            }
        } else {
            adapter.setClick(model, position);
        }

        // The counter is incremented after the check on every tap, whether or not an ad was shown.
        // ItemClickListener uses the same counter.
        AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count++;
    }
}
