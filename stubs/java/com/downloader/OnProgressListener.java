// Stand-in for PRDownloader (com.downloader): downloads a URL to a file over HttpURLConnection.
package com.downloader;

/**
 * Told on the main thread as bytes arrive.
 */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
