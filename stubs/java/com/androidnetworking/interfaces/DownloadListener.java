// Stand-in for Fast Android Networking (com.androidnetworking): downloads over HttpURLConnection.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Told on the main thread when a download has ended: the whole file is on disk, or it failed.
 */
public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
