// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab strip that follows a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark under the selected tab. The navigator lays it over the row of titles (same
 * coordinates), hands it the title views once they are laid out, and forwards the pager's scroll
 * so it can follow.
 */
public interface IPagerIndicator {

    void onTitlesLaidOut(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
