// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab strip that follows a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title. The navigator tells it when its page becomes or stops being the selected one,
 * and, while the pager scrolls, how far its page has come into view (enterPercent, 0..1) or gone
 * out of view (leavePercent, 0..1). leftToRight is true while the pager moves toward higher page
 * indices.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
