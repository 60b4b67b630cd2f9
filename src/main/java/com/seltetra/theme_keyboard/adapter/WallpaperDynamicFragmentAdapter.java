package com.seltetra.theme_keyboard.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltetra.theme_keyboard.Model.WallpaperCategorymodel;
import com.seltetra.theme_keyboard.activity.WallpaperFullScreenActivity;
import com.seltetra.theme_keyboard.staticData.allURL;
import com.seltetra.theme_keyboard.view.SquareImageView;

import java.util.ArrayList;

/**
 * The thumbnail grid of one wallpaper category. Each cell shows the preview image; a tap opens
 * WallpaperFullScreenActivity on that wallpaper, handing over the category's list, the tapped
 * position and the category name through the allURL statics it reads.
 */
public class WallpaperDynamicFragmentAdapter extends RecyclerView.Adapter<WallpaperDynamicFragmentAdapter.WallpaperHolder> {
    public FragmentActivity activity;
    public ArrayList<WallpaperCategorymodel> wallpapers;

    /**
     * Keeps the caller's list itself, so items the fragment adds later show after a notify.
     */
    public WallpaperDynamicFragmentAdapter(FragmentActivity activity, ArrayList<WallpaperCategorymodel> wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    @NonNull
    @Override
    public WallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A square cell as wide as its grid column, with a small gap around the picture.
        SquareImageView imageView = new SquareImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int gap = Math.round(2 * parent.getResources().getDisplayMetrics().density);
        imageView.setPadding(gap, gap, gap, gap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new WallpaperHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperHolder holder, int position) {
        WallpaperCategorymodel wallpaper = wallpapers.get(position);
        Glide.with(activity).load(allURL.DefURL + wallpaper.getPreviewImg()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                allURL.arrayItemCategory = wallpapers;
                allURL.CATEGORY_POSITION = current;
                allURL.CATEGORY_TITLE = wallpapers.get(current).getCategory();
                activity.startActivity(new Intent(activity, WallpaperFullScreenActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpapers == null ? 0 : wallpapers.size();
    }

    public static class WallpaperHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public WallpaperHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
