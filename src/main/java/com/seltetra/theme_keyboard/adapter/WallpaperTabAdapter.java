package com.seltetra.theme_keyboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetra.theme_keyboard.Fragment.WallpaperDynamicFragment;
import com.seltetra.theme_keyboard.Model.WallpaperCategorymodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper pager: one page per category title, each a WallpaperDynamicFragment that picks
 * its own category's wallpapers out of the full list. The tab strip above it is
 * activity.listener.WallpaperTabTitlesAdapter, built from the same titles.
 */
public class WallpaperTabAdapter extends FragmentStatePagerAdapter {
    public List tabTitles;
    public ArrayList<WallpaperCategorymodel> wallpapers;

    public WallpaperTabAdapter(FragmentManager fm, List tabTitles, ArrayList<WallpaperCategorymodel> wallpapers) {
        super(fm);
        this.tabTitles = tabTitles;
        this.wallpapers = wallpapers;
    }

    @Override
    public Fragment getItem(int position) {
        return WallpaperDynamicFragment.newInstance((String) tabTitles.get(position), wallpapers);
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (String) tabTitles.get(position);
    }
}
