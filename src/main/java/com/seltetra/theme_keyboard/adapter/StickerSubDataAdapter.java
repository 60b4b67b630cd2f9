/*
 * Keeps an ordered list of prebuilt page views for a ViewPager and hands them out directly as page
 * objects. Each page's key object is the view itself, which isViewFromObject and getItemPosition
 * rely on. Removing a page rebuilds the pager by detaching and reattaching this adapter.
 */
package com.seltetra.theme_keyboard.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class StickerSubDataAdapter extends PagerAdapter {
    public ArrayList<View> views = null;

    public StickerSubDataAdapter() {
        this.views = new ArrayList<>();
    }

    /**
     * Neither addView overload notifies the pager, and a ViewPager needs notifyDataSetChanged
     * after its adapter's count changes.
     */
    public int addView(View view) {
        return addView(view, this.views.size());
    }

    public int addView(View view, int insertPosition) {
        this.views.add(insertPosition, view);
        return insertPosition;
    }

    /**
     * The view must be in the list; otherwise indexOf yields -1 and the removal throws
     * IndexOutOfBoundsException.
     */
    public int removeView(ViewPager pager, View view) {
        return removeView(pager, this.views.indexOf(view));
    }

    public int removeView(ViewPager pager, int position) {
        // Setting the adapter to null and back makes the pager drop all of its pages and recreate
        // them from the changed list.
        pager.setAdapter(null);
        this.views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public View getView(int position) {
        return this.views.get(position);
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.views.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = this.views.indexOf(object);
        // -2 is PagerAdapter.POSITION_NONE, which tells the pager to destroy a page whose view is
        // no longer listed; listed views report their current index.
        return index == -1 ? -2 : index;
    }
}
