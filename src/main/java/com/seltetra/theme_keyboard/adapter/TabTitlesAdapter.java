/*
 * Lists tab titles in a RecyclerView and scrolls the list to a tab when its row is tapped. The
 * RecyclerView is captured in onAttachedToRecyclerView so that each holder's click handler can
 * reach it. Binding hides the separator only on the last title.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.CustomBgTitle;

import app.nav.util.CommonHelpers;

import java.util.ArrayList;

public class TabTitlesAdapter extends RecyclerView.Adapter<TabTitlesAdapter.ViewHolder> {

    public ArrayList<CustomBgTitle> titles;
    public RecyclerView recyclerView;

    public TabTitlesAdapter(ArrayList<CustomBgTitle> tabs) {
        titles = tabs;
    }



    @Override
    public int getItemCount() {
        return titles.size();
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView aRecyclerView) {
        super.onAttachedToRecyclerView(aRecyclerView);
        // Holders read this field in onClick, so taps depend on the adapter having been attached
        // first.
        this.recyclerView = aRecyclerView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(ViewHolder holder,int p) {
        holder.titleText.setText(titles.get(p).getTitle());

        // Visibility is set in both branches because a holder last used for the final title may be
        // reused for an earlier one.
        if (p==titles.size()-1){
            Log.w("msg","pos=="+p);
            holder.titleLine.setVisibility(View.GONE);
        }
        else {
            holder.titleLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CommonHelpers.inflateLayout(parent, R.layout.custom_tab_title, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText;
        public View titleLine;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_tab_title);
            titleLine = itemView.findViewById(R.id.title_view);
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }


        public void showText() {
            // -1 is opaque white as an ARGB int; these two methods change only the title color and
            // leave the separator alone.
            this.titleText.setTextColor(-1);
        }

        public void hideText() {
            this.titleText.setTextColor(Color.parseColor("#a1a1a1"));
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter has
            // pending changes or after the item was removed.
            recyclerView.smoothScrollToPosition(getAdapterPosition());
        }
    }
}
