/*
 * Shows a grid of image paths, loading each with Glide in a way chosen by the text after the last
 * dot. The caller supplies the item layout. Each holder remembers its image's original size, so a
 * bind can undo the fixed size given to GIF rows.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.seltetra.R;

import java.util.List;

public class StickerTabImageSubDataAdapter extends RecyclerView.Adapter<StickerTabImageSubDataAdapter.ViewHolder> {
    public Context context;
    /**
     * Layout inflated for every row; it must contain an ImageView with id img_emoji, since the
     * holder reads that view's layout params when it is created.
     */
    public int layoutRes;
    public List<String> paths;

    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public ImageView emojiImage;
        private final int defaultHeight;
        private final int defaultWidth;

        public ViewHolder(View itemView) {
            super(itemView);
            this.emojiImage = itemView.findViewById(R.id.img_emoji);
            // Captured once per holder because binding a GIF overwrites these params; without them
            // a recycled holder would keep the 130 by 130 size.
            this.defaultHeight = this.emojiImage.getLayoutParams().height;
            this.defaultWidth = this.emojiImage.getLayoutParams().width;
        }
    }

    public StickerTabImageSubDataAdapter(Context context, List<String> paths, int layoutRes) {
        this.context = context;
        this.paths = paths;
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View imageView = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        String[] parts = this.paths.get(position).split("\\.");
        // The last segment after splitting on dots is taken as the extension: "a.b.png" gives png,
        // while a path with no dot yields the whole path, which falls to the final branch.
        String split = parts[parts.length - 1];
        try {
            // Restoring the defaults first matters because holders are reused across GIF and
            // non-GIF rows.
            viewHolder.emojiImage.getLayoutParams().height = viewHolder.defaultHeight;
            viewHolder.emojiImage.getLayoutParams().width = viewHolder.defaultWidth;
            if (split.equalsIgnoreCase("gif")) {
                // Layout params are in pixels, so GIF rows are 130 by 130 pixels regardless of
                // screen density.
                viewHolder.emojiImage.getLayoutParams().height = 130;
                viewHolder.emojiImage.getLayoutParams().width = 130;
                Glide.with(this.context).load(this.paths.get(position)).into(viewHolder.emojiImage);
            } else if (split.equalsIgnoreCase("png")) {
                // PNG and every other extension load with asBitmap, which decodes a still image;
                // only the GIF branch lets Glide choose an animated drawable.
                RequestBuilder<Bitmap> asBitmap = Glide.with(this.context).asBitmap().load(this.paths.get(position));
                asBitmap.into(viewHolder.emojiImage);
            } else {
                Glide.with(this.context).asBitmap().load(this.paths.get(position)).into(viewHolder.emojiImage);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }
}
