// Stand-in for PRDownloader (com.downloader): downloads a URL to a file over HttpURLConnection.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of url to dirPath/fileName. start() runs it on the downloader's pool: onStartOrResume,
 * then onProgress as bytes arrive (at most every 100 ms, and once at the end), then
 * onDownloadComplete, or onError (the partial file is deleted), or onCancel after cancelAll.
 */
public class DownloadRequest {

    public static final long PROGRESS_INTERVAL_MS = 100;

    public final String url;
    public final String dirPath;
    public final String fileName;
    public int downloadId;
    public volatile boolean cancelled;
    /** Set once this download has created its file; only then is the file removed on failure. */
    public boolean fileOpened;

    public OnStartOrResumeListener onStartOrResumeListener;
    public OnPauseListener onPauseListener;
    public OnCancelListener onCancelListener;
    public OnProgressListener onProgressListener;
    public OnDownloadListener onDownloadListener;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    /**
     * The listener is only stored and never called, because this stub cannot pause, while
     * PRDownloader can pause a download by id and resume it later.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        this.downloadId = PRDownloader.nextId.getAndIncrement();
        PRDownloader.started(this);
        PRDownloader.executor.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
        return downloadId;
    }

    public void cancel() {
        cancelled = true;
    }

    public void download() {
        File target = new File(dirPath, fileName);
        HttpURLConnection connection = null;
        try {
            if (cancelled) {
                reportCancel(target);
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
                }
            });
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are fixed here, while PRDownloader takes them from its configuration.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setInstanceFollowRedirects(true);
            int status = connection.getResponseCode();
            if (status >= 400) {
                reportError(target, new Error(true, "server answered " + status));
                return;
            }
            long total = connection.getContentLengthLong();
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            long done = 0;
            long lastReport = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                fileOpened = true;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) break;
                    out.write(buffer, 0, read);
                    done += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            }
            if (cancelled) {
                reportCancel(target);
                return;
            }
            reportProgress(done, total > 0 ? total : done);
            post(new Runnable() {
                @Override
                public void run() {
                    PRDownloader.ended(DownloadRequest.this);
                    if (onDownloadListener != null) onDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            if (cancelled) {
                reportCancel(target);
            } else {
                reportError(target, new Error(false, String.valueOf(e)));
            }
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public void reportProgress(long done, long total) {
        final Progress progress = new Progress(done, total);
        post(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) onProgressListener.onProgress(progress);
            }
        });
    }

    public void reportError(File target, final Error error) {
        if (fileOpened) target.delete();
        post(new Runnable() {
            @Override
            public void run() {
                PRDownloader.ended(DownloadRequest.this);
                if (onDownloadListener != null) onDownloadListener.onError(error);
            }
        });
    }

    public void reportCancel(File target) {
        if (fileOpened) target.delete();
        post(new Runnable() {
            @Override
            public void run() {
                PRDownloader.ended(DownloadRequest.this);
                if (onCancelListener != null) onCancelListener.onCancel();
            }
        });
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
