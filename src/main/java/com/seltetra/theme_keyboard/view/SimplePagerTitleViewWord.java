/*
 * Pager tab title that draws its text in a bundled bold font on a single ellipsized line. It
 * switches between two colours as the indicator selects or deselects it; nothing changes while a
 * swipe is in progress. The four getContent methods give the indicator a box around the visible
 * text: centred on the view, as wide as the longest line and as tall as the font's full line
 * height.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class SimplePagerTitleViewWord extends AppCompatTextView implements IMeasurablePagerTitleView {

    /**
     * Both colours start at 0 until their setters are called, so set them before the tab is first
     * selected.
     */
    public int mSelectedColor;
    public int mNormalColor;

    public SimplePagerTitleViewWord(Context context) {
        super(context, null);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "font/boldtitle.otf"));

        setTextSize(15);
        setGravity(Gravity.CENTER);
        // The 60 dp padding on each side narrows the space for text and makes long titles
        // ellipsize sooner.
        int padding = UIUtil.dip2px(context, 60);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        String text = "";
        // With several lines, the line with the most characters is measured, not the widest in
        // pixels.
        if (getText().toString().contains("\n")) {
            for (String str : getText().toString().split("\\n")) {
                if (str.length() > text.length()) {
                    text = str;
                }
            }
        } else {
            text = getText().toString();
        }
        getPaint().getTextBounds(text, 0, text.length(), bound);
        int contentWidth = bound.width();
        // Text width is centred on the view's horizontal centre in parent coordinates: left 10,
        // width 200 and text 80 give 10 + 100 − 40 = 70.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Unlike getContentLeft, this value is measured from the view's own top and does not add
        // getTop().
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {

        Rect bound = new Rect();
        String text = "";
        if (getText().toString().contains("\n")) {
            for (String str : getText().toString().split("\\n")) {
                if (str.length() > text.length()) {
                    text = str;
                }
            }
        } else {
            text = getText().toString();
        }
        getPaint().getTextBounds(text, 0, text.length(), bound);

        int contentWidth = bound.width();
        // Mirrors getContentLeft: with the same numbers, 10 + 100 + 40 = 150.
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }
}
