/*
 * Discards progress for GIF downloads, because onProgress is empty and the adapter given to the
 * constructor is not stored.
 */
package app.sound;

import com.androidnetworking.interfaces.DownloadProgressListener;
import com.seltetra.theme_keyboard.adapter.GifThemeAdpterGrid;

public class NoopGifProgressListener implements DownloadProgressListener {
    public NoopGifProgressListener(GifThemeAdpterGrid adapter) { }

    @Override
    public void onProgress(long downloaded, long total) { }
}
