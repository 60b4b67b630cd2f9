/*
 * Fills an AdapterView with sound choice images and marks the row whose position equals the stored
 * selectedSountID preference. getView reuses recycled rows through a SoundViewHolder kept in the
 * view's tag, so the child views are looked up only when a row is first inflated.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class SoundAdapter extends BaseAdapter{

    public LayoutInflater inflater;
    public Context context = null;
    /**
     * Only its length is used, as the item count. The images come from Utils.soundImageList, which
     * must have at least this many entries.
     */
    public int[] soundImages;

    public SoundAdapter(Context context, int[] soundImages) {
        this.context = context;
        this.soundImages = soundImages;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return soundImages.length;
    }

    /**
     * Returns the same constant for every position, so callers cannot get a row's sound from here.
     */
    public String getItem(int position) {
        return "none";
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SoundViewHolder holder = null;

        if (convertView == null) {
            convertView=inflater.inflate(R.layout.item_sound,null);
            holder = new SoundViewHolder();

            holder.image = convertView.findViewById(R.id.ivImage);
            holder.selectedIcon = convertView.findViewById(R.id.ivSelected);
            holder.container = convertView.findViewById(R.id.layouts);

            convertView.setTag(holder);
        } else {
            holder = (SoundViewHolder) convertView.getTag();
        }
        holder.image.setImageResource(Utils.soundImageList[position]);
        // The preference defaults to 1 when unset, so the second row is marked before any choice
        // is saved.
        Log.w("msg","selectedSountID=="+ PreferenceManager.getIntData(context, "selectedSountID", 1));
        // Read on every bind, so a notifyDataSetChanged after the preference changes moves the
        // marker to the new row. The else branch also clears a marker left on a recycled view.
        if (position == PreferenceManager.getIntData(context, "selectedSountID", 1)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class SoundViewHolder {
        public ImageView image;
        public ImageView selectedIcon;
        public FrameLayout container;
    }
}
