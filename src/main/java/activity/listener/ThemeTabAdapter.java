/*
 * Builds the icon-and-label tabs of the DIY screen's tab strip. The activity's isEditMode flag
 * picks one of two icon sets, each with a normal and a selected variant, and the matching title
 * array: fontSoundTitles in edit mode, menuShortTitles otherwise. Selection callbacks swap icons
 * and text color, a 2 dp line indicator marks the current tab, and tapping a tab moves the
 * activity's mainViewPager to that page.
 */
package activity.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.view.CustomTextViewSubTitle;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class ThemeTabAdapter extends CommonNavigatorAdapter {

    public final DiyActivity diyActivity;
    public final int[] diyIcons;
    public final int[] defaultIcons;
    public final int[] diySelectedIcons;
    public final int[] defaultSelectedIcons;

    public ThemeTabAdapter(DiyActivity activity,
                    int[] diyIconsList,
                    int[] defaultIconsList,
                    int[] diySelectedList,
                    int[] defaultSelectedList) {
        diyActivity = activity;
        diyIcons = diyIconsList;
        defaultIcons = defaultIconsList;
        diySelectedIcons = diySelectedList;
        defaultSelectedIcons = defaultSelectedList;
    }

    @Override
    public int getCount() {
        // The count follows the icon array for the current mode, and a null array gives zero tabs.
        // That mode's title array and selected-icon array must be at least as long, because
        // getTitleView and the selection callbacks index them by the same position.
        if (diyActivity.isEditMode) {
            if (diyIcons == null) return 0;
            else return diyIcons.length;
        } else {
            if (defaultIcons == null) return 0;
            else return defaultIcons.length;
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setColors(Color.parseColor("#736bff"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        // The layout is inflated with a null parent, so its root layout parameters are ignored; it
        // is attached through setContentView instead.
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_diy_view_pager, null);
        final AppCompatImageView titleImg = contentView.findViewById(R.id.title_img);
        final CustomTextViewSubTitle title = contentView.findViewById(R.id.title);

        // Edit mode sets the icon by resource ID, while the default set goes through
        // AppCompatResources, which can also load vector drawables on older platforms.
        if (diyActivity.isEditMode) {
            titleImg.setImageResource(diyIcons[position]);
            title.setText(diyActivity.fontSoundTitles[position]);
        } else {
            titleImg.setImageDrawable(AppCompatResources.getDrawable(context, defaultIcons[position]));
            title.setText(diyActivity.menuShortTitles[position]);
        }

        titleView.setContentView(contentView);
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            // The callback's own position argument, not the captured one, indexes the
            // selected-icon array of whichever mode is active when the callback runs; the label
            // turns white.
            @Override
            public void onSelected(int position, int totalCount) {
                if (diyActivity.isEditMode)
                    titleImg.setImageResource(diySelectedIcons[position]);
                else
                    titleImg.setImageResource(defaultSelectedIcons[position]);
                title.setTextColor(Color.parseColor("#ffffff"));
            }

            // Deselection restores the normal icon of the active mode and dims the label to grey.
            @Override
            public void onDeselected(int position, int totalCount) {
                if (diyActivity.isEditMode)
                    titleImg.setImageResource(diyIcons[position]);
                else
                    titleImg.setImageResource(defaultIcons[position]);
                title.setTextColor(Color.parseColor("#A7A3A3"));
            }
        });
        // Adds 5 dp of horizontal padding on each side and no vertical padding.
        int padding = UIUtil.dip2px(context, 5);
        titleView.setPadding(padding, 0, padding, 0);
        // A tap moves the view pager to this tab's page, using the final position captured when
        // the title was built.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diyActivity.mainViewPager.setCurrentItem(position);
            }
        });
        return titleView;
    }
}
