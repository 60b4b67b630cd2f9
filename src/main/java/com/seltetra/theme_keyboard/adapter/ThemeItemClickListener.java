package com.seltetra.theme_keyboard.adapter;

import android.view.View;

import com.seltetra.theme_keyboard.Model.GenericModel;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.FirebaseData;

/**
 * Handles a tap on a theme item, gated by the same remote flag and counter as the create list.
 */
public class ThemeItemClickListener implements View.OnClickListener{
    final BackgroundThemeAdpter adapter;
    final GenericModel model;
    final int position;

    public ThemeItemClickListener(BackgroundThemeAdpter adapter, GenericModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_create_custom_theme_list)) {
            // An ad is shown only when the shared counter is a multiple of adClickGap. For
            // example, a gap of 3 shows ads on counts 0, 3 and 6. That path defers setClick to the
            // ad callback.
            if (AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count % adapter.adClickGap == 0) {
                AdmCommon.getInstance().loadOrShowAdmInterstial(adapter.activity, new ThemeItemAdCloseCallback(this));
            } else {
                adapter.setClick(model, position);

            }
        } else {
            adapter.setClick(model, position);
        }

        // The counter is incremented after the check on every tap. It is shared with
        // ThemeCreateClickListener, so taps from both lists count toward the same gap.
        AdmCommon.getInstance().interstitial_create_custom_theme_list_click_count++;
    }
}
