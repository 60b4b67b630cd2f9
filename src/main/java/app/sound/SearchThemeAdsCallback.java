/*
 * Opens the theme detail screen for a theme chosen in search results after the ad flow calls back,
 * passing the model's preview, download, colour and premium fields as extras. The origin tag is
 * chosen from the theme type, and the type is logged on each launch. Both callback methods contain
 * the same steps, so the screen opens from either one.
 */
package app.sound;

import android.content.Intent;
import android.util.Log;

import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.adapter.SearchRecyclerAdapter;
import com.seltetra.theme_keyboard.ads.AdsCallBack;

public class SearchThemeAdsCallback implements AdsCallBack {
    public final SearchRecyclerAdapter adapter;
    public final EvdaLixModel model;

    public SearchThemeAdsCallback(SearchRecyclerAdapter adapter, EvdaLixModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onAdsClose() {
        Intent it2 = new Intent(adapter.activity, ThemeDetailActivity.class);
        it2.putExtra("preview", model.getFullpreivew());
        it2.putExtra("apply", model.getApplybutton());
        it2.putExtra("name", model.getName());
        it2.putExtra("pkg_name", model.getPackName());
        it2.putExtra("img_preview", model.getTheme_small_preview());
        it2.putExtra("theme_direct_download_link", model.getTheme_direct_download_link());
        // The extras go in a different order than in the other ad callbacks, which has no effect
        // because intent extras are looked up by key.
        it2.putExtra("is_theme_direct_download_free", model.getTheme_direct_available_free());
        it2.putExtra("theme_direct_available", model.getTheme_direct_available());
        Log.w("msg", "getTheme_type== " + model.getTheme_type());
        // "notlive" gives "New" and any other value, for example "live", gives "Animated"; the
        // match is exact and case-sensitive.
        if (!model.getTheme_type().equals("notlive"))
            it2.putExtra("from_flg", "Animated");
        else
            it2.putExtra("from_flg", "New");
        it2.putExtra("theme_color", model.getTheme_color());
        it2.putExtra("theme_text_color", model.getTheme_text_color());
        it2.putExtra("icPreminum", model.getIsPremium());
        adapter.activity.startActivity(it2);
    }

    @Override
    public void onLoading() {
        // This is a copy of onAdsClose, logging included, so keep the two in step when changing
        // keys or the tag rule.
        Intent it2 = new Intent(adapter.activity, ThemeDetailActivity.class);
        it2.putExtra("preview", model.getFullpreivew());
        it2.putExtra("apply", model.getApplybutton());
        it2.putExtra("name", model.getName());
        it2.putExtra("pkg_name", model.getPackName());
        it2.putExtra("img_preview", model.getTheme_small_preview());
        it2.putExtra("theme_direct_download_link", model.getTheme_direct_download_link());
        it2.putExtra("is_theme_direct_download_free", model.getTheme_direct_available_free());
        it2.putExtra("theme_direct_available", model.getTheme_direct_available());
        Log.w("msg", "getTheme_type== " + model.getTheme_type());
        if (!model.getTheme_type().equals("notlive"))
            it2.putExtra("from_flg", "Animated");
        else
            it2.putExtra("from_flg", "New");
        it2.putExtra("theme_color", model.getTheme_color());
        it2.putExtra("theme_text_color", model.getTheme_text_color());
        it2.putExtra("icPreminum", model.getIsPremium());
        adapter.activity.startActivity(it2);
    }
}
