/*
 * Supplies the pages of a help pager. Each page inflates item_help_layout and shows two things:
 * the image from the matching HelpImageModel, loaded through Glide, and the title at the same
 * index of the titles array. Three buttons on every page finish the hosting activity, so the
 * context given to the constructor must be an Activity. The page view itself serves as the key
 * object, which destroyItem removes and isViewFromObject compares against.
 */
package com.seltetra.theme_keyboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.HelpImageModel;
import com.seltetra.theme_keyboard.view.CustomTextViewSubTitle;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {


    public ArrayList<HelpImageModel> helpImages;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Indexed by page position, so it needs at least as many entries as helpImages or
     * instantiateItem throws.
     */
    public String []titles;
    /**
     * Refers only to the back button of the most recently instantiated page.
     */
    public RelativeLayout backButton;


    public SlidingImage_Adapter(Context context, ArrayList<HelpImageModel> helpImages, String[] titles) {
        this.context = context;
        this.helpImages = helpImages;
        this.titles = titles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return helpImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_help_layout, view, false);
        RelativeLayout btnGreatex = imageLayout.findViewById(R.id.btnskip);
        btnGreatex.setOnClickListener(new View.OnClickListener() {
            // The cast happens at click time, so a context that is not an Activity fails with
            // ClassCastException here rather than in the constructor.
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });

        RelativeLayout btncancel = imageLayout.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });

        backButton = imageLayout.findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });


        ImageView imageView = imageLayout.findViewById(R.id.image);
        Glide.with(context).load(helpImages.get(position).getImage_drawable()).into(imageView);

        CustomTextViewSubTitle title = imageLayout.findViewById(R.id.text1);
        title.setText(titles[position]);

        // Inserted at index 0 of the container, and the same view is returned as the page key.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * The adapter keeps no state of its own across save and restore; restoreState ignores whatever
     * it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
