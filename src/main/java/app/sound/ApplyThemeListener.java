/*
 * Handles the apply button of a theme dialog. It closes the dialog, passes through an interstitial
 * ad request, and applies the theme at the stored position once the ad code calls back.
 */
package app.sound;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.adapter.MyThemeAdapter;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class ApplyThemeListener implements ThemeDialog.OnApplyListener {
    public final MyThemeAdapter adapter;
    public final int position;

    public ApplyThemeListener(MyThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        AdmCommon.getInstance().loadOrShowAdmInterstial(adapter.activity, new AdsCallBack() {
            @Override
            public void onAdsClose() {
                // Custom-font users go through checkFontTemplate and everyone else goes straight
                // to setTemplatesTheme; the preference defaults to false, so an unset flag takes
                // the template path.
                if (PreferenceManager.getBooleanData(adapter.activity, "is_custom_font_enabled", false)) {
                    adapter.checkFontTemplate(position);
                } else {
                    adapter.setTemplatesTheme(position, true);
                }
            }

            @Override
            public void onLoading() {
                // Mirrors onAdsClose so the theme is applied on either callback.
                if (PreferenceManager.getBooleanData(adapter.activity, "is_custom_font_enabled", false)) {
                    adapter.checkFontTemplate(position);
                } else {
                    adapter.setTemplatesTheme(position, true);
                }
            }
        });
    }
}
