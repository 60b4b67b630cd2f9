/*
 * Stand-in for the GIF search client code: HTTP to the GIF search server. Requests run on a
 * background thread (HttpURLConnection) and their outcome is delivered on the main thread.
 *
 * The server's base URL is the system property gif.search.base (for example
 * http://127.0.0.1:8080/gif/, where stubs/server's ThemeStoreServer answers), read on every request.
 */
package com.tenor.android.demo.demo.core.network;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.tenor.android.demo.demo.core.response.BaseError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GifSearchClient {

    public static final String PROP_BASE_URL = "gif.search.base";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/gif/";

    private static final int TIMEOUT_MS = 15000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "gif-search-client");
        t.setDaemon(true);
        return t;
    });

    public interface Callback<T> {
        void onSuccess(@NonNull T result);

        void onFailure(@NonNull BaseError error);
    }

    private GifSearchClient() {
    }

    /** The base URL from the setting, ending with "/". */
    @NonNull
    public static String baseUrl() {
        String base = System.getProperty(PROP_BASE_URL, DEFAULT_BASE_URL);
        return base.endsWith("/") ? base : base + "/";
    }

    /** GET base + path with the (non-null) params as query; the JSON object answer goes to callback. */
    public static void getJson(@NonNull String path, @NonNull Map<String, String> params, @NonNull final Callback<JSONObject> callback) {
        StringBuilder url = new StringBuilder(baseUrl()).append(path);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            url.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        final String spec = url.toString();
        EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = open(spec);
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                if (code != HttpURLConnection.HTTP_OK) {
                    deliverFailure(callback, new BaseError(code, errorMessage(body, "HTTP " + code)));
                    return;
                }
                JSONObject json = new JSONObject(body);
                deliver(() -> callback.onSuccess(json));
            } catch (IOException | JSONException e) {
                deliverFailure(callback, new BaseError(0, String.valueOf(e.getMessage())));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /** GET url into file (overwritten); the file goes to callback once complete. */
    public static void download(@NonNull final String url, @NonNull final File file, @NonNull final Callback<File> callback) {
        EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = open(url);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    deliverFailure(callback, new BaseError(code, "HTTP " + code + " for " + url));
                    return;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, false)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                deliver(() -> callback.onSuccess(file));
            } catch (IOException e) {
                deliverFailure(callback, new BaseError(0, String.valueOf(e.getMessage())));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    private static HttpURLConnection open(String spec) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(spec).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty("Accept-Encoding", "identity");
        return connection;
    }

    /** The server's {"error":{"message":...}}, else fallback. */
    private static String errorMessage(String body, String fallback) {
        try {
            JSONObject error = new JSONObject(body).optJSONObject("error");
            return error != null ? error.optString("message", fallback) : fallback;
        } catch (JSONException e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> void deliverFailure(final Callback<T> callback, final BaseError error) {
        deliver(() -> callback.onFailure(error));
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
