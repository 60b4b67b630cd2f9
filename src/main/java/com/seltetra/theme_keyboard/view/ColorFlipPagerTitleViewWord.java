package com.seltetra.theme_keyboard.view;

import android.content.Context;

/**
 * The sticker tab title: a SimplePagerTitleViewWord (title font, wide padding) whose colour flips
 * half way through a swipe instead of only on select and deselect.
 */
public class ColorFlipPagerTitleViewWord extends SimplePagerTitleViewWord {

    public float changePercent = 0.5f;

    public ColorFlipPagerTitleViewWord(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(leavePercent >= changePercent ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= changePercent ? mSelectedColor : mNormalColor);
    }
}
