// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab strip that follows a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip: the adapter's title views in a row inside a HorizontalScrollView, with the
 * adapter's indicator laid over the row. It is built when the MagicIndicator takes it, and then
 * follows the page events the MagicIndicator forwards: the selected title gets onSelected, the one
 * before it onDeselected, titles sliding in and out get onEnter/onLeave, and the row scrolls so the
 * current tab sits at the scroll pivot. A tap on a title is left to the listener the adapter set.
 */
public class CommonNavigator extends FrameLayout {

    public CommonNavigatorAdapter adapter;
    /**
     * When true, every title the pager passes over while scrolling gets onEnter/onLeave; when
     * false, only the title being left and the title being selected do.
     */
    public boolean skimOver;
    /** Where the current tab sits in the visible width: 0 left edge, 0.5 centre, 1 right edge. */
    public float scrollPivotX = 0.5f;

    public HorizontalScrollView scrollView;
    public LinearLayout titleContainer;
    public IPagerIndicator indicator;
    public final List<View> titleViews = new ArrayList<>();

    /** Fraction of each page in view, as last told to its title. */
    public float[] shownFractions = new float[0];
    public int selectedIndex = -1;
    public int previousIndex = -1;
    public float lastScrollPosition = -1f;
    public int lastScrollPositionIndex;
    public float lastScrollOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (scrollView != null) build();
    }

    /** Called by MagicIndicator.setNavigator: builds the row of titles and the indicator. */
    public void onAttachToMagicIndicator() {
        build();
    }

    public void build() {
        removeAllViews();
        titleViews.clear();
        indicator = null;
        Context context = getContext();

        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout row = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(titleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (title instanceof View) {
                View view = (View) title;
                titleViews.add(view);
                titleContainer.addView(view, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (adapter != null) indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            row.addView((View) indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(row, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (indicator != null) indicator.onTitlesLaidOut(titleViews);
                scrollToPosition(lastScrollPositionIndex, lastScrollOffset);
            }
        });

        shownFractions = new float[titleViews.size()];
        int keep = selectedIndex;
        selectedIndex = -1;
        previousIndex = -1;
        for (int i = 0; i < titleViews.size(); i++) {
            ((IPagerTitleView) titleViews.get(i)).onDeselected(i, titleViews.size());
        }
        if (keep >= 0) onPageSelected(keep);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        lastScrollPositionIndex = position;
        lastScrollOffset = positionOffset;
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        scrollToPosition(position, positionOffset);

        int count = titleViews.size();
        float current = position + positionOffset;
        boolean leftToRight = current >= lastScrollPosition;
        lastScrollPosition = current;
        for (int i = 0; i < count; i++) {
            float shown = i == position ? 1f - positionOffset : (i == position + 1 ? positionOffset : 0f);
            float before = shownFractions[i];
            shownFractions[i] = shown;
            if (!skimOver && i != selectedIndex && i != previousIndex) continue;
            if (shown == before) continue;
            IPagerTitleView title = (IPagerTitleView) titleViews.get(i);
            if (shown > before) {
                title.onEnter(i, count, shown, leftToRight);
            } else {
                title.onLeave(i, count, 1f - shown, leftToRight);
            }
        }
    }

    public void onPageSelected(int position) {
        int count = titleViews.size();
        if (position < 0 || position >= count) {
            selectedIndex = position;
            return;
        }
        previousIndex = selectedIndex;
        selectedIndex = position;
        if (previousIndex >= 0 && previousIndex < count && previousIndex != position) {
            ((IPagerTitleView) titleViews.get(previousIndex)).onDeselected(previousIndex, count);
        }
        ((IPagerTitleView) titleViews.get(position)).onSelected(position, count);
        if (indicator != null) indicator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        // Once the pager settles, only the selected title is in play again.
        if (state == 0) previousIndex = selectedIndex;
    }

    /** Scrolls the row so that the point between tab position and the next sits at the pivot. */
    public void scrollToPosition(int position, float positionOffset) {
        int count = titleViews.size();
        if (scrollView == null || count == 0 || position < 0 || position >= count) return;
        View from = titleViews.get(position);
        View to = titleViews.get(Math.min(position + 1, count - 1));
        float fromCentre = (from.getLeft() + from.getRight()) / 2f;
        float toCentre = (to.getLeft() + to.getRight()) / 2f;
        float centre = fromCentre + (toCentre - fromCentre) * positionOffset;
        int target = (int) (centre - scrollView.getWidth() * scrollPivotX);
        scrollView.scrollTo(Math.max(0, target), 0);
    }
}
