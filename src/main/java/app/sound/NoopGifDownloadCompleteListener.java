/*
 * Handles GIF downloads that need no follow-up: both the completion and error callbacks do
 * nothing, and the adapter argument is dropped.
 */
package app.sound;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.seltetra.theme_keyboard.adapter.GifThemeAdpterGrid;

public class NoopGifDownloadCompleteListener implements DownloadListener {
    public NoopGifDownloadCompleteListener(GifThemeAdpterGrid adapter) { }

    @Override
    public void onDownloadComplete() { }

    @Override
    public void onError(ANError anError) { }
}
