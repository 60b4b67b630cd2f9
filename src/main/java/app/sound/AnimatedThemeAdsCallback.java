/*
 * Opens the theme detail screen for one animated theme once an ad flow reports back, copying the
 * held model's display, download and colour fields into intent extras. The adapter supplies the
 * launching activity and the model supplies the data, and both are fixed at construction. The two
 * callback methods run the same code, so the screen opens whichever of them the ad code calls.
 */
package app.sound;

import android.content.Intent;

import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.adapter.AnimatedThemeAdpter;
import com.seltetra.theme_keyboard.ads.AdsCallBack;

public class AnimatedThemeAdsCallback implements AdsCallBack {
    /**
     * Only its activity field is read, as the context for the intent and as the caller of
     * startActivity.
     */
    public final AnimatedThemeAdpter adapter;
    public final EvdaLixModel model;

    public AnimatedThemeAdsCallback(AnimatedThemeAdpter adapter, EvdaLixModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onAdsClose() {
        Intent it = new Intent(adapter.activity, ThemeDetailActivity.class);
        it.putExtra("preview", model.getFullpreivew());
        it.putExtra("apply", model.getApplybutton());
        it.putExtra("name", model.getName());
        it.putExtra("pkg_name", model.getPackName());
        it.putExtra("img_preview", model.getTheme_small_preview());
        it.putExtra("theme_direct_download_link", model.getTheme_direct_download_link());
        it.putExtra("theme_direct_available", model.getTheme_direct_available());
        it.putExtra("is_theme_direct_download_free", model.getTheme_direct_available_free());
        // The tag is always "Animated" here, unlike the category and search callbacks, which pick
        // it from the theme type.
        it.putExtra("from_flg", "Animated");
        it.putExtra("theme_color", model.getTheme_color());
        it.putExtra("theme_text_color", model.getTheme_text_color());
        it.putExtra("icPreminum", model.getIsPremium());
        adapter.activity.startActivity(it);
    }

    @Override
    public void onLoading() {
        // These are the same extras as in onAdsClose, so any change to a key or value must be made
        // in both methods to keep them matching.
        Intent it = new Intent(adapter.activity, ThemeDetailActivity.class);
        it.putExtra("preview", model.getFullpreivew());
        it.putExtra("apply", model.getApplybutton());
        it.putExtra("name", model.getName());
        it.putExtra("pkg_name", model.getPackName());
        it.putExtra("img_preview", model.getTheme_small_preview());
        it.putExtra("theme_direct_download_link", model.getTheme_direct_download_link());
        it.putExtra("theme_direct_available", model.getTheme_direct_available());
        it.putExtra("is_theme_direct_download_free", model.getTheme_direct_available_free());
        it.putExtra("from_flg", "Animated");
        it.putExtra("theme_color", model.getTheme_color());
        it.putExtra("theme_text_color", model.getTheme_text_color());
        it.putExtra("icPreminum", model.getIsPremium());
        adapter.activity.startActivity(it);
    }
}
