/*
 * Lists theme categories as tiles with a name and a preview, and opens CategoryThemeActivity for
 * the tapped category. Previews load through Picasso with a random placeholder. Taps pass a 700 ms
 * debounce held in lastClickTime, which is shared across all rows.
 */
package com.seltetra.theme_keyboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.CategoryThemeModel;
import com.seltetra.theme_keyboard.activity.CategoryThemeActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class CategoryThemeAdpter extends RecyclerView.Adapter<CategoryThemeAdpter.ViewHolder> {
    public Activity activity;
    public ArrayList<CategoryThemeModel> items;
    public Random random;
    /**
     * One timestamp for the whole adapter, so a tap on one tile also blocks taps on every other
     * tile for 700 ms.
     */
    public long lastClickTime = 0;
    /**
     * Twenty placeholder drawables; each bind picks one at random to show while Picasso fetches
     * the category preview.
     */
    public int[] loadingDrawables = {
            R.drawable.theme_loding1, R.drawable.theme_loding2, R.drawable.theme_loding3,
            R.drawable.theme_loding4, R.drawable.theme_loding5, R.drawable.theme_loding6,
            R.drawable.theme_loding7, R.drawable.theme_loding8, R.drawable.theme_loding9,
            R.drawable.theme_loding10, R.drawable.theme_loding11, R.drawable.theme_loding12,
            R.drawable.theme_loading13, R.drawable.theme_loding14, R.drawable.theme_loding15,
            R.drawable.theme_loding16, R.drawable.theme_loding17, R.drawable.theme_loding18,
            R.drawable.theme_loding19, R.drawable.theme_loding20
    };
    /**
     * Keeps the activity used to start the category screen; the list is held by reference, not
     * copied.
     */
    public CategoryThemeAdpter(Activity activity, ArrayList<CategoryThemeModel> items, Context context) {
        this.activity = activity;
        this.items = items;
    }

    public int getItemCount() {
        return this.items.size();
    }


    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_category, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryThemeModel model = this.items.get(position);
        holder.nameText.setText(model.getName());
        random = new Random();
        Picasso.get().load(model.getCatPreview()).placeholder(loadingDrawables[random.nextInt(loadingDrawables.length)]).into(holder.previewImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ignore clicks that come within 700 ms of the previous one
                if (SystemClock.elapsedRealtime() - lastClickTime >= 700) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    // The category screen gets the category name as "title" and "Category" as
                    // "from"; ColorThemeAdpter starts the same activity with "from" set to
                    // "Color".
                    Intent openTheme = new Intent(activity, CategoryThemeActivity.class);
                    openTheme.putExtra("title", model.getName());
                    openTheme.putExtra("from", "Category");
                    activity.startActivity(openTheme);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView previewImage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.category_name);
            this.previewImage = itemView.findViewById(R.id.catgory_preview);
        }
    }


}
