/*
 * Shows five theme tabs in a ViewPager that is kept in step with a MagicIndicator tab strip, and
 * builds each tab's fragment through the inner pager adapter. onCreateView sets up the pager and
 * tab strip first. It then picks the starting tab from whether a network is active and saves that
 * index under "theme_tab_index". Only after that does it attach the page listener, so the starting
 * tab never counts as a user selection. Each later selection adds to a counter held on the object
 * AdmCommon.getInstance() returns, and remote config decides every how many selections an
 * interstitial is requested.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

import app.ui.handlers.MainThemeTitleAdapter;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MainThemeFragment extends Fragment {
    public Context mContext;
    public ImageView bgImage;
    /**
     * The array length sets the page count, and its order must match the positions in getItem;
     * index 2 is the NEW tab chosen when online.
     */
    public String[] tabTitles = new String[]{"MY THEMES", "TRENDING", "NEW", "ANIMATED", "CATEGORY"};
    /**
     * Arrays.asList gives a fixed-size list backed by tabTitles, so both always show the same
     * titles.
     */
    public List<String> tabTitleList = Arrays.asList(tabTitles);
    public ThemePagerAdapter pagerAdapter;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;

    public MainThemeFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        bgImage = view.findViewById(R.id.iv_top_bg);
        // Keeps this instance across configuration changes, so mContext, which only the
        // one-argument constructor sets, is not lost on rotation.
        setRetainInstance(true);
        try {
            // A failed header image load is only logged; the tabs still work without it.
            Glide.with(getActivity()).load(R.drawable.title_bg).into(bgImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pagerAdapter = new ThemePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 6 keeps every tab's fragment alive once created, so swiping
        // back does not rebuild and reload it.
        viewPager.setOffscreenPageLimit(6);
        magicIndicator = view.findViewById(R.id.magic_indicator7);
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new MainThemeTitleAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Open the NEW tab when a network is available, MY THEMES otherwise
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no active network; any non-null network counts as online here, even
        // if it cannot reach the server.
        boolean isConnected = cm.getActiveNetworkInfo() != null;
        if (isConnected) {
            viewPager.setCurrentItem(2);
            PreferenceManager.saveData(getActivity(), "theme_tab_index", 2);
        } else {
            PreferenceManager.saveData(getActivity(), "theme_tab_index", 0);
            viewPager.setCurrentItem(0);
        }

        // Attached after the starting tab is set above, so that first setCurrentItem neither shows
        // an ad nor bumps the counter.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_theme_top_tab)) {
                    long CheckGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_top_tab_gap);
                    // A gap of 0 would make the modulo below throw ArithmeticException, so it
                    // becomes 1, which requests an ad on every selection; with a gap of 3, an ad
                    // is requested when the count is 0, 3, 6 and so on.
                    if (CheckGap == 0) {
                        CheckGap = 1;
                    } else {
                        CheckGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_top_tab_gap);
                    }
                    if (AdmCommon.getInstance().interstitial_theme_top_tab_click_count % CheckGap == 0) {
                        AdmCommon.getInstance().loadOrShowAdmInterstial(getActivity(), new AdsCallBack() {
                            @Override
                            public void onLoading() {

                            }

                            @Override
                            public void onAdsClose() {

                            }
                        });
                    }
                }
                // The counter grows on every selection, even when the interstitial is switched
                // off, so turning it on later continues from the running count.
                AdmCommon.getInstance().interstitial_theme_top_tab_click_count++;
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @SuppressLint("ValidFragment")
    public MainThemeFragment(Context applicationContext) {
        super();
        mContext = applicationContext;
    }

    /**
     * FragmentStatePagerAdapter saves and destroys fragments that leave the retained range, and
     * asks getItem again when they return.
     */
    public class ThemePagerAdapter extends FragmentStatePagerAdapter {
        public ThemePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int i) {
            // Case numbers must follow tabTitles order; the fallback after the switch is only
            // reached for an index outside 0 to 4, which getCount never allows.
            switch (i) {
                case 0:
                    return new MyThemeFragment(mContext);
                case 1:
                    return new TrendingThemeFragment();
                case 2:
                    return new NewThemeFragment();
                case 3:
                    return new AnimatedThemeFragment();
                case 4:
                    return new CategoryThemeFragment();
            }
            return new TrendingThemeFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are already upper case, so this only matters if lower-case titles are
            // added; it uses the default locale.
            return tabTitles[position].toUpperCase();
        }
    }
}
