/*
 * Shows one preview image per color in a RecyclerView and opens CategoryThemeActivity for the
 * tapped color. The color name goes as "title" and "from" is "Color", the same extras
 * CategoryThemeAdpter sends with "Category".
 */
package com.seltetra.theme_keyboard.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.ColorThemeModel;
import com.seltetra.theme_keyboard.activity.CategoryThemeActivity;

import java.util.ArrayList;

public class ColorThemeAdpter extends RecyclerView.Adapter<ColorThemeAdpter.ViewHolder> {
    public Activity activity;
    public ArrayList<ColorThemeModel> colorModels;

    /**
     * Keeps the activity for Glide and for starting the next screen; the list is held by
     * reference, not copied.
     */
    public ColorThemeAdpter(Activity activity2, ArrayList<ColorThemeModel> colorModels2) {
        this.activity = activity2;
        this.colorModels = colorModels2;
    }

    public int getItemCount() {
        return this.colorModels.size();
    }



    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        final ColorThemeModel model = this.colorModels.get(position);
        // Glide shows the blue circle until the color preview loads, and it is tied to the
        // activity passed to with().
        Glide.with(this.activity).load(this.colorModels.get(position).getColor_preview()).placeholder((int) R.drawable.ic_circle_blue).into(holder.previewImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap starts a new CategoryThemeActivity with the name of the model captured
                // when this row was bound.
                Intent openTheme = new Intent(activity, CategoryThemeActivity.class);
                openTheme.putExtra("title", model.getColor_name());
                openTheme.putExtra("from", "Color");
                activity.startActivity(openTheme);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.previewImage = itemView.findViewById(R.id.color_preview);
        }
    }


}
