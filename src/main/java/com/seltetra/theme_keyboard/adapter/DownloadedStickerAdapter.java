/*
 * Lists downloaded sticker packs. Each row shows the pack name, a horizontal strip of up to five
 * images from the pack's folder, and a delete button. The button passes this adapter and the row
 * index to DeleteClickListener, which asks for confirmation; ConfirmDeleteListener then calls
 * DeletePack and removes the entry from packs, editing that list in place.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.EmojiDownloadedDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedStickerAdapter extends RecyclerView.Adapter<DownloadedStickerAdapter.ViewHolder> {
    public Context context;
    public List<EmojiDownloadedDataModel> packs;
    /**
     * Rebuilt on every bind, so this field only holds the paths of the row bound last; each row's
     * image adapter keeps its own list.
     */
    public List<String> packImagePaths;
    public StickerTabImageSubDataAdapter imageAdapter;

    public DownloadedStickerAdapter(Context context, List<EmojiDownloadedDataModel> packs) {
        this.context = context;
        this.packs = packs;

    }


    /**
     * Deletes depth-first, children before their directory, because a non-empty directory cannot
     * be deleted. Any exception, such as a null listFiles result, is swallowed.
     */
    public void DeletePack(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    DeletePack(child);
            fileOrDirectory.delete();
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CharSequence getSpannableString(Typeface typeface, int id) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder().append(new SpannableString(context.getResources().getString(id)));
        return spanBuilder.subSequence(0, spanBuilder.length());
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {


        viewHolder.rootLayout.setVisibility(View.VISIBLE);
        viewHolder.folderName.setText(packs.get(i).getPack_name());
        Log.d("DownloadedStickerAdapter", "onBindViewHolder: getPackPath: " + packs.get(i).getPackPath());


        String strResult = packs.get(i).getPackPath();
        // The old image adapter is cleared first, so a recycled row shows no images from another
        // pack if this pack is empty or listing fails.
        viewHolder.emojiRecycler.setAdapter(null);

        try {

            packImagePaths = new ArrayList<>();

            // listFiles runs before the mkdir below, so for a missing folder it returns null. The
            // length check then throws into the empty catch and leaves the strip blank.
            File[] directory2 = new File(strResult).listFiles();
            File dir = new File(strResult);
            if (!(dir.exists()))
                dir.mkdir();

            if (directory2.length != 0) {

                // Only the first five entries, in the order listFiles returns them, are previewed;
                // a pack with 12 files shows 5.
                if (directory2.length > 5) {
                    for (int k = 0; k < 5; k++) {
                        packImagePaths.add(directory2[k].getAbsolutePath());
                    }
                } else {
                    for (File content : directory2)
                        packImagePaths.add(content.getAbsolutePath());
                }

                imageAdapter = new StickerTabImageSubDataAdapter(context, packImagePaths, R.layout.emojisubdataimage);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

                viewHolder.emojiRecycler.setAdapter(imageAdapter);
                viewHolder.emojiRecycler.setLayoutManager(layoutManager);
            }

        } catch (Exception exce) {
        }

        // The index bound here is what ConfirmDeleteListener later uses to pick the pack and the
        // folder to delete.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(DownloadedStickerAdapter.this, i));


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_downloaded_sticker, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView emojiRecycler;
        public MaterialRippleLayout deleteButton;
        public TextView folderName;
        public RelativeLayout rootLayout;


        public ViewHolder(View view) {
            super(view);
            emojiRecycler = view.findViewById(R.id.emoji_data);
            deleteButton = view.findViewById(R.id.img_delete);
            folderName = view.findViewById(R.id.txt_folder_name);
            rootLayout = view.findViewById(R.id.relmain);

        }
    }
}
