/*
 * Stand-in for the GIF search client code: the GIF grid of the GIF tab. Its items are a header
 * row with the query (the pivot), the GIFs of GifRVItem, and an empty-state row when a first
 * page has no GIFs or failed. A GIF cell is sized from the GIF's aspect ratio
 * (app/search/listener/GifDimensionListener) and loaded by GifLoader; a tap downloads the GIF and
 * shares it as image/gif through the app's FileProvider, as the keyboard's shareGif does.
 */
package com.tenor.android.demo.demo.demo.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.seltetra.theme_keyboard.Fragment.GIFMainFragment;
import com.seltetra.theme_keyboard.Utility.GifskeyUtils;
import com.tenor.android.demo.demo.core.loader.GlideTaskParams;
import com.tenor.android.demo.demo.core.loader.gif.GifLoader;
import com.tenor.android.demo.demo.core.model.IGif;
import com.tenor.android.demo.demo.core.model.impl.Result;
import com.tenor.android.demo.demo.core.network.GifSearchClient;
import com.tenor.android.demo.demo.core.response.BaseError;
import com.tenor.android.demo.demo.core.util.AbstractUIUtils;
import com.tenor.android.demo.demo.core.widget.adapter.AbstractRVItem;
import com.tenor.android.demo.demo.demo.search.adapter.holder.GifSearchItemVH;
import com.tenor.android.demo.demo.demo.search.adapter.rvitem.GifRVItem;
import com.tenor.android.demo.demo.demo.search.adapter.view.IGifSearchView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.search.listener.GifDimensionListener;

public class GifSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "GifSearchAdapter";

    public static final int TYPE_PIVOT = 1;
    /** The type GIFMainFragment gives its GifRVItems; any type other than the pivot and empty is shown as a GIF. */
    public static final int TYPE_GIF = 2;
    public static final int TYPE_EMPTY = 3;

    /** The FileProvider authority of the app's manifest, the one the keyboard shares with. */
    private static final String SHARE_AUTHORITY = "com.customekeyboard.iphonekeyboard.provider";

    private final WeakReference<IGifSearchView> weakView;
    private final List<AbstractRVItem> items = new ArrayList<>();
    private String searchQuery = "";

    /** view is held weakly: a share whose download ends after the view is gone is dropped. */
    public GifSearchAdapter(@NonNull IGifSearchView view) {
        this.weakView = new WeakReference<>(view);
    }

    /** The query the pivot row shows. */
    public void setSearchQuery(@Nullable String searchQuery) {
        this.searchQuery = searchQuery == null ? "" : searchQuery;
        int pivot = indexOfType(TYPE_PIVOT);
        if (pivot >= 0) {
            notifyItemChanged(pivot);
        }
    }

    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Puts the pivot row first, once. */
    public void addPivotRV() {
        if (indexOfType(TYPE_PIVOT) < 0) {
            items.add(0, new MarkerRVItem(TYPE_PIVOT));
            notifyItemInserted(0);
        }
    }

    /**
     * A first page (isAppend false) replaces the GIFs, and shows the empty row when it has none;
     * a following page goes after them.
     */
    public void insert(@NonNull List<? extends AbstractRVItem> list, boolean isAppend) {
        hideProgress();
        removeType(TYPE_EMPTY);
        if (!isAppend) {
            List<AbstractRVItem> kept = new ArrayList<>();
            for (AbstractRVItem item : items) {
                if (item.getType() == TYPE_PIVOT) {
                    kept.add(item);
                }
            }
            items.clear();
            items.addAll(kept);
            items.addAll(list);
            if (list.isEmpty()) {
                items.add(new MarkerRVItem(TYPE_EMPTY));
            }
            notifyDataSetChanged();
        } else {
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /** Drops the GIFs and shows the empty row. */
    public void notifyListEmpty() {
        hideProgress();
        List<AbstractRVItem> kept = new ArrayList<>();
        for (AbstractRVItem item : items) {
            if (item.getType() == TYPE_PIVOT) {
                kept.add(item);
            }
        }
        items.clear();
        items.addAll(kept);
        items.add(new MarkerRVItem(TYPE_EMPTY));
        notifyDataSetChanged();
    }

    /** The GIF tab shows these spinners while a page loads; an answer ends the wait. */
    private static void hideProgress() {
        for (ProgressBar bar : new ProgressBar[]{GIFMainFragment.rv_categorydata_progress,
                GIFMainFragment.category_progress, GIFMainFragment.search_tag_progress}) {
            if (bar != null) {
                bar.setVisibility(View.GONE);
            }
        }
    }

    private int indexOfType(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    private void removeType(int type) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getType() == type) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE_PIVOT || viewType == TYPE_EMPTY) {
            TextView text = new TextView(context);
            int pad = AbstractUIUtils.dpToPx(context, viewType == TYPE_PIVOT ? 8 : 24);
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            text.setLayoutParams(lp);
            return new TextHolder(text);
        }
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbstractUIUtils.dpToPx(context, 120)));
        return new GifSearchItemVH(frame, image);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AbstractRVItem item = items.get(position);
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).text.setText(item.getType() == TYPE_PIVOT ? searchQuery : "No GIFs found");
            return;
        }
        GifSearchItemVH gifHolder = (GifSearchItemVH) holder;
        IGif gif = ((GifRVItem) item).getGif();
        gifHolder.itemView.setContentDescription(gif.getName());
        if (!(gif instanceof Result)) {
            return;
        }
        final Result result = (Result) gif;
        ImageView image = gifHolder.image;
        image.getViewTreeObserver().addOnPreDrawListener(new GifDimensionListener(gifHolder, image, 1, result.getAspectRatio(), result));
        GifLoader.loadGif(image.getContext(), new GlideTaskParams<>(image, result.getUrl()));
        gifHolder.itemView.setOnClickListener(v -> share(v.getContext(), result));
    }

    /** Downloads the GIF to a new file of GifskeyUtils and offers it to a share chooser. */
    private void share(final Context context, final Result gif) {
        File file = GifskeyUtils.makeDirectoryAndCreateFile(context, ".gif");
        GifSearchClient.download(gif.getUrl(), file, new GifSearchClient.Callback<File>() {
            @Override
            public void onSuccess(@NonNull File result) {
                if (weakView.get() == null) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/gif");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, SHARE_AUTHORITY, result));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(share, gif.getName());
                if (!(context instanceof Activity)) {
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(chooser);
            }

            @Override
            public void onFailure(@NonNull BaseError error) {
                Log.w(TAG, "share: " + gif.getUrl() + ": " + error);
            }
        });
    }

    /** The pivot and empty rows: a type and nothing else. */
    private static final class MarkerRVItem extends AbstractRVItem {
        MarkerRVItem(int type) {
            super(type);
        }
    }

    private static final class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(@NonNull TextView text) {
            super(text);
            this.text = text;
        }
    }
}
