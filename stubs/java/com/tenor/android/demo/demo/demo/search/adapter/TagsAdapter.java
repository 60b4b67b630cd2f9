/*
 * Stand-in for the GIF search client code: the tag grid of the GIF tab. Each cell shows the tag's
 * GIF (GifLoader, with app/search/listener/TagItemLoaderListener hiding the cell's progress view
 * once it loaded) and its name; a tap hands the tag's name and search term to the listener.
 */
package com.tenor.android.demo.demo.demo.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tenor.android.demo.demo.core.loader.GlideTaskParams;
import com.tenor.android.demo.demo.core.loader.gif.GifLoader;
import com.tenor.android.demo.demo.core.model.impl.Tag;
import com.tenor.android.demo.demo.core.util.AbstractUIUtils;
import com.tenor.android.demo.demo.demo.search.adapter.holder.TagItemVH;
import com.tenor.android.demo.demo.demo.search.adapter.rvitem.TagRVItem;
import com.tenor.android.demo.demo.demo.search.adapter.view.IMainView;

import java.util.ArrayList;
import java.util.List;

import app.search.listener.TagItemLoaderListener;

public class TagsAdapter extends RecyclerView.Adapter<TagItemVH> {

    public interface OnItemClickListener {
        void onItemClick(String categoryName, String query);
    }

    private final IMainView view;
    private final OnItemClickListener listener;
    private final List<TagRVItem> items = new ArrayList<>();

    /**
     * view is handed to each cell's load listener. The fragment is not used: cells take their
     * context from the list, since the fragment passed need not be attached.
     */
    public TagsAdapter(@NonNull IMainView view, @Nullable Fragment fragment, @NonNull OnItemClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /** isAppend false replaces the tags. */
    public void insert(@NonNull List<TagRVItem> list, boolean isAppend) {
        if (!isAppend) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        } else {
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public TagItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AbstractUIUtils.dpToPx(context, 90)));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progress = new ProgressBar(context);
        int size = AbstractUIUtils.dpToPx(context, 24);
        frame.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setBackgroundColor(0x80000000);
        name.setGravity(Gravity.CENTER);
        frame.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return new TagItemVH(frame, image, name, progress);
    }

    @Override
    public void onBindViewHolder(@NonNull TagItemVH holder, int position) {
        final Tag tag = items.get(position).getTag();
        holder.name.setText(tag.getName());
        holder.C.setVisibility(View.VISIBLE);
        GifLoader.loadGif(holder.image.getContext(),
                new GlideTaskParams<ImageView>(holder.image, tag.getImage()).setListener(new TagItemLoaderListener(holder, view)));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(tag.getName(), tag.getSearchTerm()));
    }
}
