// Stand-in for Fast Android Networking (com.androidnetworking): downloads over HttpURLConnection.
package com.androidnetworking.interfaces;

/**
 * Told on the main thread as bytes arrive. totalBytes is -1 when the server does not tell the
 * length.
 */
public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
