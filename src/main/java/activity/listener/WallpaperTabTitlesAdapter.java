/*
 * Builds the tab strip of a MagicIndicator CommonNavigator for WallpaperActivity, with one
 * colour-fading title per entry of titles and one rounded line under the selected tab. The
 * navigator asks getCount for the number of tabs, getTitleView for each index and getIndicator for
 * the line. Tapping a title moves activity.viewPager, so that field must be set before any tab is
 * tapped. The list is held as given, not copied.
 */
package activity.listener;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.seltetra.theme_keyboard.activity.WallpaperActivity;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class WallpaperTabTitlesAdapter extends CommonNavigatorAdapter {

    public final List titles;
    public final WallpaperActivity activity;

    @Override
    public int getCount() {
        // A null title list is treated as empty and yields no tabs.
        return this.titles == null ? 0 : this.titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        // dip2px turns dp into screen pixels, so this 2 dp line is about 6 px tall at a density of
        // 3.
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2.0d));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20.0d));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1.0d));
        // The line's leading edge speeds up and its trailing edge slows down (factor 2.0) while a
        // page is swiped.
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        // One colour is given, so the line keeps it under every tab.
        linePagerIndicator.setColors(Color.parseColor("#736bff"));
        return linePagerIndicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        // Colors are packed ARGB ints: -12303292 is 0xFF444444 and -16777216 is 0xFF000000, opaque
        // black.
        colorTransitionPagerTitleView.setNormalColor(-12303292);
        colorTransitionPagerTitleView.setSelectedColor(-16777216);
        // Titles must be CharSequence items, or this cast fails.
        colorTransitionPagerTitleView.setText((CharSequence) this.titles.get(index));
        // Each tab captures its own index, so tapping a tab selects that page in viewPager.
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.viewPager.setCurrentItem(index);
            }
        });
        return colorTransitionPagerTitleView;
    }

    /**
     * A null list is allowed here; getCount then gives 0, so getTitleView is never asked to read
     * from it.
     */
    public WallpaperTabTitlesAdapter(WallpaperActivity activity, List list) {
        this.activity = activity;
        this.titles = list;
    }
}
