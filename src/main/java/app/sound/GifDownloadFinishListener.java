/*
 * Finishes a GIF background download in the DIY grid. On success it hands the grid's preview path
 * to the DiyActivity, closes the grid's dialog and sets the shared GIF-selected flag; on failure
 * it only closes the dialog.
 */
package app.sound;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.GifThemeAdpterGrid;
import com.seltetra.theme_keyboard.staticData.Data;

public class GifDownloadFinishListener implements DownloadListener {
    public final GifThemeAdpterGrid grid;

    public GifDownloadFinishListener(GifThemeAdpterGrid adapter) { this.grid = adapter; }

    @Override
    public void onDownloadComplete() {
        ((DiyActivity) grid.activity).setGifKeyboardBackgrounds(grid.gifBigPreviewPath);
        grid.dialog.dismiss();
        Data.diyGfSelected = true;
    }

    @Override
    public void onError(ANError anError) {
        grid.dialog.dismiss();
    }
}
