/*
 * Handles a tap on a theme preview in the grid. When the remote-config flag is on and the shared
 * click counter is a multiple of the adapter's interstitialGap, it requests an interstitial and
 * passes an AdCloseListener built around this object. Otherwise it downloads the theme at the
 * stored position straight away.
 */
package com.seltetra.theme_keyboard.adapter;

import android.view.View;

import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.FirebaseData;

public class ItemClickListener implements View.OnClickListener {


    public final KeyThemeAdpterGrid adapter;
    public final int position;
    public final KeyThemeAdpterGrid.ThemeViewHolder holder;

    public ItemClickListener(KeyThemeAdpterGrid adapter, int position, KeyThemeAdpterGrid.ThemeViewHolder themeHolder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = themeHolder;
    }

    @Override
    public void onClick(View view) {
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_create_custom_theme_list)) {
            // The counter is read before it is raised below, so a count of 0 takes the ad path.
            // With a gap of 3, counts 0, 3 and 6 go to the ad and counts 1, 2, 4 and 5 download
            // directly.
            if (AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count % adapter.interstitialGap == 0) {
                AdmCommon.getInstance().loadOrShowAdmInterstial(adapter.activity, new AdCloseListener(this));
            } else {
                adapter.downloadTheme(position);
            }
        } else {
            adapter.downloadTheme(position);
        }
        // The counter goes up on every click, whether or not the ad flag is on.
        AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count++;
    }
}
