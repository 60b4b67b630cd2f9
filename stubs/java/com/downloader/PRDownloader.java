// Stand-in for PRDownloader (com.downloader): downloads a URL to a file over HttpURLConnection.
package com.downloader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Entry point: download(url, dir, fileName).build() ... .start(listener). Downloads run on a
 * background pool; every listener is told on the main thread.
 */
public final class PRDownloader {

    public static Context appContext;
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);
    public static final AtomicInteger nextId = new AtomicInteger(1);
    /** Requests started and not yet ended. */
    public static final List<DownloadRequest> running = new ArrayList<>();

    private PRDownloader() {
    }

    /**
     * Downloads need no context; this keeps the application context the app hands over once at
     * start-up.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Cancels every running download; each is told onCancel and its partial file is deleted. */
    public static void cancelAll() {
        synchronized (running) {
            for (DownloadRequest request : running) {
                request.cancel();
            }
        }
    }

    static void started(DownloadRequest request) {
        synchronized (running) {
            running.add(request);
        }
    }

    static void ended(DownloadRequest request) {
        synchronized (running) {
            running.remove(request);
        }
    }
}
