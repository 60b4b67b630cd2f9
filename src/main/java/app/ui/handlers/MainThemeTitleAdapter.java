/*
 * Builds the tab strip for the main theme fragment's pager indicator from fragment.tabTitleList.
 * getCount gives the tab count, getTitleView makes one color-flip title per entry, and
 * getIndicator makes the line drawn under the selected tab. A tapped title sets fragment.viewPager
 * to the same index, so titles and pages must share the same order.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.seltetra.theme_keyboard.Fragment.MainThemeFragment;
import com.seltetra.theme_keyboard.view.ColorFlipPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MainThemeTitleAdapter extends CommonNavigatorAdapter {
    public final MainThemeFragment fragment;

    public MainThemeTitleAdapter(MainThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null tabTitleList is reported as zero tabs instead of raising an exception.
        return fragment.tabTitleList == null ? 0 : fragment.tabTitleList.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY keeps the line at the fixed 20 dp width set below rather than the title's
        // width; dip2px turns each dp value into pixels for the screen density.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setLineWidth(UIUtil.dip2px(context, 20));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2f));
        indicator.setColors(Color.parseColor("#736bff"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorFlipPagerTitleView pagerTitleView = new ColorFlipPagerTitleView(context);
        int padding = UIUtil.dip2px(context, 11);
        pagerTitleView.setPadding(padding, 0, padding, 0);
        pagerTitleView.setTextSize(15);
        // index runs from 0 to getCount() - 1, so it addresses an existing title.
        pagerTitleView.setText(fragment.tabTitleList.get(index));
        pagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
        pagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));
        pagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.viewPager.setCurrentItem(index);
            }
        });
        return pagerTitleView;
    }
}
