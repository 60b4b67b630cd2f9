/*
 * Confirms a sticker-pack deletion. It flags the online sticker screen for a refresh, deletes the
 * pack's folder, then removes the pack from the adapter's list and redraws the list.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.DialogInterface;

import com.seltetra.theme_keyboard.Fragment.StickerOnlineFragment;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener clickListener;

    public ConfirmDeleteListener(DeleteClickListener deleteclicklistener) {
        clickListener = deleteclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        StickerOnlineFragment.isrefreshneeded = true;
        clickListener.adapter.DeletePack(new File(Data.sticker_sdcard_path + clickListener.adapter.packs.get(clickListener.position).getPack_name()));
        // This runs after the folder path is read, because removing first would shift a different
        // pack into this position.
        clickListener.adapter.packs.remove(clickListener.position);
        clickListener.adapter.notifyDataSetChanged();
    }
}
