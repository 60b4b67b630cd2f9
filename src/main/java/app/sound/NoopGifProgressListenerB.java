package app.sound;

import com.androidnetworking.interfaces.DownloadProgressListener;
import com.seltetra.theme_keyboard.adapter.GifThemeAdpterGrid;

/**
 * Keeps no adapter reference; progress updates are ignored.
 */
public class NoopGifProgressListenerB implements DownloadProgressListener {
    public NoopGifProgressListenerB(GifThemeAdpterGrid adapter) { }

    @Override
    public void onProgress(long downloaded, long total) { }
}
