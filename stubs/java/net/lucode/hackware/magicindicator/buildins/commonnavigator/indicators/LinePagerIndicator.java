// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab strip that follows a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line along the bottom edge under the current tab. While the pager scrolls, the line's left
 * end moves from the current tab toward the next along the start interpolator and its right end
 * along the end interpolator, and its colour blends from the current tab's colour to the next's.
 * Width by mode: 0 spans the whole title, 1 spans the title's content (its text when the title is
 * an IMeasurablePagerTitleView, else the area inside its padding), {@link #MODE_EXACTLY} is
 * lineWidth, centred under the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private static final int MODE_TITLE = 0;
    private static final int MODE_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    public int mode = MODE_TITLE;
    public float lineHeight;
    public float lineWidth;
    public float roundRadius;
    public Interpolator startInterpolator = new LinearInterpolator();
    public Interpolator endInterpolator = new LinearInterpolator();
    public List<Integer> colors = new ArrayList<>();

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF lineRect = new RectF();
    public List<View> titleViews = new ArrayList<>();
    public int position;
    public float positionOffset;

    public LinePagerIndicator(Context context) {
        this(context, null);
    }

    public LinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    /**
     * The library's indicator is given position data that the navigator works out for each tab,
     * not the title views; this stub keeps the views and reads their current bounds at every draw
     * in lineEnds.
     */
    @Override
    public void onTitlesLaidOut(List<View> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    /** Left and right ends of the line under the title at index, by mode. */
    public float[] lineEnds(int index) {
        View title = titleViews.get(index);
        float left = title.getLeft();
        float right = title.getRight();
        if (mode == MODE_CONTENT) {
            if (title instanceof IMeasurablePagerTitleView) {
                left = ((IMeasurablePagerTitleView) title).getContentLeft();
                right = ((IMeasurablePagerTitleView) title).getContentRight();
            } else {
                left = title.getLeft() + title.getPaddingLeft();
                right = title.getRight() - title.getPaddingRight();
            }
        } else if (mode == MODE_EXACTLY) {
            float centre = (title.getLeft() + title.getRight()) / 2f;
            left = centre - lineWidth / 2f;
            right = centre + lineWidth / 2f;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = titleViews.size();
        if (count == 0 || position < 0 || position >= count) return;
        int next = Math.min(position + 1, count - 1);
        float[] from = lineEnds(position);
        float[] to = lineEnds(next);
        float left = from[0] + (to[0] - from[0]) * startInterpolator.getInterpolation(positionOffset);
        float right = from[1] + (to[1] - from[1]) * endInterpolator.getInterpolation(positionOffset);
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());

        if (colors.isEmpty()) {
            paint.setColor(Color.BLACK);
        } else {
            int fromColor = colors.get(position % colors.size());
            int toColor = colors.get(next % colors.size());
            paint.setColor(blend(fromColor, toColor, positionOffset));
        }
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    public static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
