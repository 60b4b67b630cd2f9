// Stand-in for PRDownloader (com.downloader): downloads a URL to a file over HttpURLConnection.
package com.downloader;

/**
 * Told on the main thread when a download is paused. This stand-in has no pause, so it is never told.
 */
public interface OnPauseListener {
    void onPause();
}
