/*
 * Supplies the rows of a list of fancy-font sample strings. Each row shows its string on a
 * background marked selected when its index equals Utils.SelectedFancyFont. The last index of
 * FancyFont.FancyFontList gets a download background instead. A tap on the row or its ripple
 * container is forwarded with the row's position to FancyFontItemClick on the SimpleIME instance
 * held in SimpleIME.ims.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.FancyFont;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.util.ArrayList;

public class FancyFontAdapter extends BaseAdapter {
    public static final int defaultPosition = 0;

    public ArrayList<String> fonts;
    public LayoutInflater inflater;

    @SuppressLint("WrongConstant")
    public FancyFontAdapter(final Context context,
                     final ArrayList<String> fonts, final int displayDensity) {
        this.fonts = fonts;
        int densityWidth = displayDensity / 3;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public String getItem(final int i) {
        return fonts.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {
        FancyFontViewHolder holder;
        View row;
        if (convertView == null) {
            row = inflater.inflate(R.layout.item_fancyfont, null);
            holder = new FancyFontViewHolder();
            holder.label = row.findViewById(R.id.hint_item);
            holder.container = row.findViewById(R.id.items_lay);

            // Set only when a row is first inflated, and recycled rows keep it.
            holder.label.setTextColor(Color.BLACK);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (FancyFontViewHolder) row.getTag();
        }

        if (position == Utils.SelectedFancyFont) {
            holder.container.setBackgroundResource(R.drawable.fancy_selected);
        } else {
            holder.container.setBackgroundResource(R.drawable.fancy_unselected);
        }

        // Runs after the selection check and overrides it. It compares against
        // FancyFont.FancyFontList rather than fonts, so it lands on this adapter's last row only
        // when both lists have the same size.
        if (position == FancyFont.FancyFontList.size() - 1) {
            holder.container.setBackgroundResource(R.drawable.ic_fancydownloadbg);
        }

        holder.label.setText(fonts.get(position));

        // The container and the row both forward the bound position to the same IME method, so a
        // tap on either has the same effect.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SimpleIME) SimpleIME.ims).FancyFontItemClick(position);
            }
        });

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SimpleIME) SimpleIME.ims).FancyFontItemClick(position);
            }
        });
        // Color 0 is fully transparent, so the container's drawable is the only visible
        // background.
        row.setBackgroundColor(0);
        return row;
    }

    public class FancyFontViewHolder {
        public TextView label;
        public MaterialRippleLayout container;
    }
}
