/*
 * Opens the theme detail screen for a theme picked in a category list after the ad flow calls
 * back, passing the model's preview, download and colour data as intent extras. Unlike the
 * animated variant, it derives the origin tag from the theme type. Both callback methods build and
 * start an identical intent, using the adapter's activity as context.
 */
package app.sound;

import android.content.Intent;

import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.adapter.CategoryParThemeAdapter;
import com.seltetra.theme_keyboard.ads.AdsCallBack;

public class CategoryThemeAdsCallback implements AdsCallBack {
    public final CategoryParThemeAdapter adapter;
    public final EvdaLixModel model;

    public CategoryThemeAdsCallback(CategoryParThemeAdapter adapter, EvdaLixModel model) {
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
        // Only the exact string "notlive" gives "New"; any other type, such as "live", gives
        // "Animated". The comparison is case-sensitive, so "NotLive" also yields "Animated".
        if (!model.getTheme_type().equals("notlive"))
            it.putExtra("from_flg", "Animated");
        else
            it.putExtra("from_flg", "New");
        it.putExtra("theme_color", model.getTheme_color());
        it.putExtra("theme_text_color", model.getTheme_text_color());
        it.putExtra("icPreminum", model.getIsPremium());
        adapter.activity.startActivity(it);
    }

    @Override
    public void onLoading() {
        Intent it = new Intent(adapter.activity, ThemeDetailActivity.class);
        it.putExtra("preview", model.getFullpreivew());
        it.putExtra("apply", model.getApplybutton());
        it.putExtra("name", model.getName());
        it.putExtra("pkg_name", model.getPackName());
        it.putExtra("img_preview", model.getTheme_small_preview());
        it.putExtra("theme_direct_download_link", model.getTheme_direct_download_link());
        it.putExtra("theme_direct_available", model.getTheme_direct_available());
        it.putExtra("is_theme_direct_download_free", model.getTheme_direct_available_free());
        // Duplicates the branch in onAdsClose, and both must change together or the detail screen
        // will see different tags depending on which callback fires.
        if (!model.getTheme_type().equals("notlive"))
            it.putExtra("from_flg", "Animated");
        else
            it.putExtra("from_flg", "New");
        it.putExtra("theme_color", model.getTheme_color());
        it.putExtra("theme_text_color", model.getTheme_text_color());
        it.putExtra("icPreminum", model.getIsPremium());
        adapter.activity.startActivity(it);
    }
}
