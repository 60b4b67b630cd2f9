// Stand-in for Fast Android Networking (com.androidnetworking): downloads over HttpURLConnection.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One request. It runs on a small background pool, where waiting requests go in priority order;
 * every listener is told on the main thread.
 */
public class ANRequest {

    public static final long PROGRESS_INTERVAL_MS = 100;
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());
    public static final AtomicLong sequence = new AtomicLong();

    public final String url;
    public final String dirPath;
    public final String fileName;
    /**
     * The tag is kept, but nothing in this stub reads it. The library uses a request's tag to
     * cancel it through AndroidNetworking.cancel, which this stub does not provide.
     */
    public final Object tag;
    public final Priority priority;
    public DownloadProgressListener downloadProgressListener;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ANRequest(String url, String dirPath, String fileName, Object tag, Priority priority) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.tag = tag;
        this.priority = priority == null ? Priority.MEDIUM : priority;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.downloadProgressListener = listener;
        return this;
    }

    /** Downloads url to dirPath/fileName, creating the folder if needed. */
    public void startDownload(final DownloadListener listener) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        });
    }

    public void enqueue(Runnable work) {
        executor.execute(new QueuedWork(work, priority, sequence.getAndIncrement()));
    }

    /**
     * The library makes its requests with OkHttp, whereas this stub uses HttpURLConnection with
     * fixed 20-second connect and read timeouts. Any status of 400 or above becomes an ANError
     * that carries only a message, with no cause.
     */
    public HttpURLConnection open() throws IOException, ANError {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setInstanceFollowRedirects(true);
        int status = connection.getResponseCode();
        if (status >= 400) {
            connection.disconnect();
            throw new ANError("server answered " + status + " for " + url, null);
        }
        return connection;
    }

    public void download(final DownloadListener listener) {
        File target = new File(dirPath, fileName);
        boolean fileOpened = false;
        HttpURLConnection connection = null;
        try {
            connection = open();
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
                    out.write(buffer, 0, read);
                    done += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            }
            reportProgress(done, total > 0 ? total : done);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (ANError e) {
            postError(listener, e);
        } catch (IOException | RuntimeException e) {
            if (fileOpened) target.delete();
            postError(listener, new ANError("download of " + url + " failed: " + e, e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public void reportProgress(final long done, final long total) {
        if (downloadProgressListener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgressListener.onProgress(done, total);
            }
        });
    }

    public void postError(final DownloadListener listener, final ANError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /** Work waiting in the pool's queue: higher priority first, then first come first served. */
    public static class QueuedWork implements Runnable, Comparable<QueuedWork> {
        public final Runnable work;
        public final Priority priority;
        public final long order;

        public QueuedWork(Runnable work, Priority priority, long order) {
            this.work = work;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(QueuedWork other) {
            if (priority != other.priority) return other.priority.ordinal() - priority.ordinal();
            return Long.compare(order, other.order);
        }
    }

    /** Builds a download request. */
    public static class DownloadBuilder {
        public final String url;
        public final String dirPath;
        public final String fileName;
        public Object tag;
        public Priority priority = Priority.MEDIUM;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, dirPath, fileName, tag, priority);
        }
    }
}
