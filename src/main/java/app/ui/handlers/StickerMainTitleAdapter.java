/*
 * Builds the tab strip for the sticker fragment's pager indicator from fragment.tabList. getCount
 * gives the tab count, getTitleView makes one word-style color-flip title per entry, and
 * getIndicator makes the underline for the selected tab. A tapped title sets fragment.viewPager to
 * the same index, so tabs and pages are matched by position. Unlike MainThemeTitleAdapter, no
 * padding or text size is set on the titles.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.seltetra.theme_keyboard.Fragment.StickerMainFragment;
import com.seltetra.theme_keyboard.view.ColorFlipPagerTitleViewWord;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class StickerMainTitleAdapter extends CommonNavigatorAdapter {
    public final StickerMainFragment fragment;

    public StickerMainTitleAdapter(StickerMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null tabList counts as zero tabs instead of raising an exception.
        return fragment.tabList == null ? 0 : fragment.tabList.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY fixes the line at the 20 dp width set below; dp values go through dip2px
        // for the screen density.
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
        ColorFlipPagerTitleViewWord pagerTitleView = new ColorFlipPagerTitleViewWord(context);
        pagerTitleView.setText(fragment.tabList.get(index));
        pagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
        pagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));
        pagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the final parameter captured by this listener, so each title keeps its
                // own page.
                fragment.viewPager.setCurrentItem(index);
            }
        });
        return pagerTitleView;
    }
}
