// Stand-in for Fast Android Networking (com.androidnetworking): downloads over HttpURLConnection.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

/**
 * Entry point for the requests the app makes: file downloads with progress.
 */
public final class AndroidNetworking {

    public static Context appContext;

    private AndroidNetworking() {
    }

    /**
     * Requests need no context; this keeps the application context the app hands over once at
     * start-up.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** A download of url to dirPath/fileName. */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
