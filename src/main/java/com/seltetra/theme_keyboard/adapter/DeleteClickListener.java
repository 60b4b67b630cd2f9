/*
 * Opens a yes/no dialog when a downloaded sticker pack's delete button is tapped. The message and
 * button labels come from the adapter's context and its string helper. The adapter and row
 * position are kept so that ConfirmDeleteListener can delete that pack on yes, while no only
 * dismisses the dialog.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.seltetra.R;

public class DeleteClickListener implements View.OnClickListener {
    public final DownloadedStickerAdapter adapter;
    /**
     * This is the row index captured when the listener was made in onBindViewHolder; it is not
     * read again at click time.
     */
    public final int position;

    public DeleteClickListener(DownloadedStickerAdapter downloadedstickeradapter, int i) {
        super();
        adapter = downloadedstickeradapter;
        position = i;
    }

    @Override
    @SuppressLint("ResourceType")
    public void onClick(View v) {
        // Any failure while building or showing the dialog is logged, and the tap then does
        // nothing.
        try {
                    new AlertDialog.Builder(adapter.context, 2131820971).setMessage(adapter.getSpannableString(Typeface.DEFAULT, R.string.download_alert2)).setNegativeButton(adapter.getSpannableString(Typeface.DEFAULT, R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                        }
                    }).setPositiveButton(adapter.getSpannableString(Typeface.DEFAULT, R.string.yes), new ConfirmDeleteListener(DeleteClickListener.this)).create().show();

            }
        catch (Exception exception) {
            Log.e("DeleteClickListener", "Could not show delete confirmation dialog", exception);
        }
    }
}
