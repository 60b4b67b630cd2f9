// Stand-in for PRDownloader (com.downloader): downloads a URL to a file over HttpURLConnection.
package com.downloader;

/**
 * Told on the main thread when a download has ended: the whole file is on disk, or it failed.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
