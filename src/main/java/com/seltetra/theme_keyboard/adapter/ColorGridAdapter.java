/*
 * Supplies a grid of color swatches built in code, with no layout file. Each cell is a
 * RelativeLayout with 10 px padding that holds a circle drawable tinted with the color at that
 * position. The circle's width and height come from the color_size dimension, read once in the
 * constructor.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltetra.R;

public class ColorGridAdapter extends BaseAdapter {
    public Context context = null;
    public int[] colors;
    public int width;

    public ColorGridAdapter(Context c, int[] colors2) {
        this.context = c;
        this.colors = colors2;
        this.width = (int) c.getResources().getDimension(R.dimen.color_size);
    }

    @Override
    public int getCount() {
        return this.colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Boxes the color int so that getView can read it back through the standard getItem call.
        return Integer.valueOf(this.colors[position]);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelativeLayout layView = new RelativeLayout(context);
        {
            layView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            layView.setPadding(10, 10, 10, 10);

            ImageView img = new ImageView(context);

            // mutate() gives this cell its own drawable state, so tinting it does not recolor the
            // other cells that load the same circle resource.
            GradientDrawable det = (GradientDrawable) context.getResources().getDrawable(R.drawable.circular_shape).mutate();
            det.setColor(((Integer) getItem(position)).intValue());
            img.setBackground(det);
            RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(width, width);
            r.addRule(13);
            img.setLayoutParams(r);
            layView.addView(img);
        }
        return layView;

    }


}
