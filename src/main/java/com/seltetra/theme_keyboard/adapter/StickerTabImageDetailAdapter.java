/*
 * Shows sticker thumbnails in a RecyclerView, loading each model's thumbnail path with Glide. It
 * can also share a GIF file by copying it and sending a content URI through FileProvider. Binding
 * treats a path ending in .gif as a local file and passes any other path to Glide as it stands,
 * with a placeholder.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.StickerEmojiModel;
import com.seltetra.theme_keyboard.Utility.GifskeyUtils;

import app.nav.util.CommonHelpers;

import java.io.File;
import java.util.List;

public class StickerTabImageDetailAdapter extends RecyclerView.Adapter<StickerTabImageDetailAdapter.ViewHolder> {
    public Context context;
    public List<StickerEmojiModel> stickers;

    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public ImageView emojiImage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.emojiImage = itemView.findViewById(R.id.img_emoji);
        }
    }

    public StickerTabImageDetailAdapter(Context context, List<StickerEmojiModel> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View imageView = CommonHelpers.inflateLayout(parent, R.layout.emojitabdetailimage, parent, false);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        String[] parts = this.stickers.get(position).getName().split("\\.");
        try {
            // The extension is the text from the last dot onward; a path with no dot makes
            // substring throw, which the catch swallows, leaving that row unchanged. matches reads
            // the leading dot as any character, but the text always starts with a dot here; the
            // match is case-sensitive, so .GIF takes the second branch.
            if (("" + this.stickers.get(position).getThumb_path().substring(this.stickers.get(position).getThumb_path().lastIndexOf("."))).matches(".gif")) {
                ImageView imageView = viewHolder.emojiImage;
                // GIF thumbnails load through a file URI built from the path, with no placeholder.
                RequestBuilder diskCacheStrategy = Glide.with(this.context).load(Uri.fromFile(new File(this.stickers.get(position).getThumb_path())));
                diskCacheStrategy.into(imageView);
                return;
            }
            // Other thumbnails are given to Glide as the raw path string, with sticker_placeholder
            // shown while loading.
            RequestBuilder placeholder = Glide.with(this.context).load(this.stickers.get(position).getThumb_path()).placeholder(R.drawable.sticker_placeholder);
            placeholder.into(viewHolder.emojiImage);
        } catch (Exception e) {
        }
    }

    /**
     * share is a file path; the file is copied into a new .gif file from
     * GifskeyUtils.makeDirectoryAndCreateFile, and that copy is what gets shared.
     */
    public void shareGif(String share) {
        try {
            File shareLink = new File(share);
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/gif");
            File mFile = GifskeyUtils.makeDirectoryAndCreateFile(this.context, ".gif");
            GifskeyUtils.copyFile(shareLink, mFile);
            // getUriForFile needs this authority to match a provider declared in the manifest and
            // the file to lie under one of its configured paths; otherwise it throws, and the
            // failure is logged below instead of sharing.
            shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.context, "com.customekeyboard.iphonekeyboard.provider", mFile));
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(shareIntent);
        } catch (Exception e) {
            Log.e("StickerTabImageDetailAdapter", "Unable to share gif", e);
        }
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }
}
