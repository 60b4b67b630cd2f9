/*
 * Handles taps on a GIF thumbnail. When the remote config flag enables interstitials, each tap
 * whose shared counter hits a multiple of the grid's interstitialInterval goes through an ad, and
 * the ad's callback applies the selection; other taps select at once. The counter lives in
 * AdmCommon and counts every tap, whether or not an ad is involved.
 */
package com.seltetra.theme_keyboard.adapter;

import android.view.View;

import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.FirebaseData;

public class GifItemClickListener implements View.OnClickListener {
    public final GifThemeAdpterGrid grid;
    public final int position;

    public GifItemClickListener(GifThemeAdpterGrid grid, int realPosition) {
        this.grid = grid;
        this.position = realPosition;
    }


    @Override
    public void onClick(View view) {

        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_create_custom_theme_list)) {
            // The counter is read before the increment below, so a count of 0 always matches; with
            // an interval of 3, counts 0, 3 and 6 take the ad path.
            if (AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count % grid.interstitialInterval == 0) {

                AdmCommon.getInstance().loadOrShowAdmInterstial(grid.activity, new GifItemAdCallback(this));

            } else {
                GifThemeAdpterGrid.selectGifBackground(grid, position);
            }
        } else {
            GifThemeAdpterGrid.selectGifBackground(grid, position);
        }
        AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count++;
    }
}
