package com.seltetra.theme_keyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.seltetra.theme_keyboard.Model.WallpaperCategorymodel;
import com.seltetra.theme_keyboard.staticData.allURL;

import java.util.ArrayList;

/**
 * The full-screen wallpaper pager: one page per wallpaper, showing the full image
 * (DefURL + background_img, the same file that set, download and share fetch).
 */
public class WallpaperAdapterSubCategory extends PagerAdapter {
    public Context context;
    public ArrayList<WallpaperCategorymodel> wallpapers;

    public WallpaperAdapterSubCategory(Context context, ArrayList<WallpaperCategorymodel> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(allURL.DefURL + wallpapers.get(position).getBackgroundImg()).into(page);
        container.addView(page);
        // The page view is its own key, so isViewFromObject compares them directly.
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
