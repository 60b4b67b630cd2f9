/*
 * Shows a row of GIF category tabs and keeps one highlighted: selectedPosition drives the text
 * colour and background in onBindViewHolder. It changes either on a tap on a row, which also
 * informs the registered listener, or through setCurrentSelectedPosition from outside, which does
 * not. Both paths rebind only the old and new rows.
 */
package com.seltetra.theme_keyboard.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.TabCategoryModel;

import app.nav.util.CommonHelpers;

import java.util.ArrayList;

public class GifTabCategoriesAdapter extends RecyclerView.Adapter {
    /**
     * -1 matches no row, so nothing is highlighted until a selection is made.
     */
    public int selectedPosition = -1;
    public ArrayList<TabCategoryModel> categories;
    public TabCategorySelectionListener selectionListener;
    public int selectedColor;
    public int unselectedColor;

    public GifTabCategoriesAdapter(ArrayList<TabCategoryModel> arrayList, int selectedColor, int unselectedColor) {
        this.categories = arrayList;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonHelpers.inflateLayout(parent, R.layout.item_gif_category_, parent, false);
        return new CategoryItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CategoryItemHolder holder = (CategoryItemHolder) viewHolder;
        holder.tabTitleView.setText(this.categories.get(position).getName());
        holder.tabTitleView.setTextColor(position == selectedPosition ? selectedColor : unselectedColor);
        // Only the second text view carries the selected background; unselected rows fall back to
        // the app background colour.
        holder.tabTitleView1.setBackgroundResource(position == selectedPosition ? R.drawable.selected_state : R.color.main_app_bg_color);
    }

    /**
     * Moves the highlight without calling the listener; the previous row is rebound first so its
     * highlight clears.
     */
    public void setCurrentSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    public class CategoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tabTitleView;
        public TextView tabTitleView1;

        public CategoryItemHolder(@NonNull View view) {
            super(view);
            tabTitleView = view.findViewById(R.id.category_title);
            tabTitleView1 = view.findViewById(R.id.category_title1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The old position is kept so that row can be redrawn in its unselected state after
            // the highlight moves.
            int oldPosition = selectedPosition;
            selectedPosition = getAdapterPosition();
            if (selectionListener != null) {
                // The listener gets a one-based position, so the first tab arrives as 1; it is
                // told before the rows are refreshed.
                selectionListener.onCategorySelected(categories.get(getAdapterPosition()), getAdapterPosition() + 1);
            }
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    public void setSelectionListener(TabCategorySelectionListener listener) {
        selectionListener = listener;
    }

    public interface TabCategorySelectionListener {
        void onCategorySelected(TabCategoryModel category, int position);
    }
}
