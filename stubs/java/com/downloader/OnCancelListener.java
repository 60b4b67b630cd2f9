// Stand-in for PRDownloader (com.downloader): downloads a URL to a file over HttpURLConnection.
package com.downloader;

/**
 * Told on the main thread when a download is cancelled; the partial file is gone by then.
 */
public interface OnCancelListener {
    void onCancel();
}
