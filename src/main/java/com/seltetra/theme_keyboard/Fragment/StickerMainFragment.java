/*
 * Hosts a two-page ViewPager, with the online sticker list first and the saved sticker list
 * second, and links a MagicIndicator tab strip to it. The pager adapter keeps fragments and titles
 * in two parallel lists. These are filled by addFragment before the adapter is set on the pager.
 * The tab titles come from StickerMainTitleAdapter, which is given this fragment.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;

import app.ui.handlers.StickerMainTitleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class StickerMainFragment extends Fragment {
    public View rootView;
    public MagicIndicator tabIndicator;
    public String[] tabTitles = new String[] { "ONLINE", "DOWNLOADED" };
    public List<String> tabList = Arrays.asList(tabTitles);
    public ViewPager viewPager;
    public RelativeLayout layoutTop;
    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_sticker_view_pager, container, false);
        MaterialRippleLayout back = rootView.findViewById(R.id.stick_page_back);
        layoutTop = rootView.findViewById(R.id.layouttop);
        // The top bar of the inflated layout stays hidden on this screen.
        layoutTop.setVisibility(View.GONE);
        viewPager = rootView.findViewById(R.id.viewpager);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity. The order of the add calls sets page order: 0 is online and 1 is saved.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new StickerOnlineFragment(), getString(R.string.Online));
        adapter.addFragment(new StickerDownloadFragment(), getString(R.string.Saved));
        viewPager.setAdapter(adapter);

        //tabs
        tabIndicator = rootView.findViewById(R.id.tabs);
        tabIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setScrollPivotX(0.65F);
        navigator.setAdapter(new StickerMainTitleAdapter(this));
        tabIndicator.setNavigator(navigator);
        // Links the indicator to the pager, so swiping pages moves the selected tab and the
        // pager's page changes reach the indicator.
        ViewPagerHelper.bind(tabIndicator, viewPager);

        return rootView;
    }
    /**
     * A page's index is its insertion index in both lists. Only addFragment grows them, and it
     * adds to both, so their sizes stay equal.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List < Fragment > fragments = new ArrayList<>();
        public final List < String > titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for that position is already
            // in the manager. The stored instance is handed over once and reused after that.
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called, so it rebuilds its pages instead of keeping them.
            return POSITION_NONE;
        }
    }
}
