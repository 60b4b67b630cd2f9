// Stand-in for PRDownloader (com.downloader): downloads a URL to a file over HttpURLConnection.
package com.downloader;

/**
 * Why a download failed: the server answered with an error status (a server error), or the
 * connection or the file write failed (not a server error).
 */
public class Error {

    public final boolean serverError;
    public final String message;

    public Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    public boolean isServerError() {
        return serverError;
    }

    @Override
    public String toString() {
        return "Error{serverError=" + serverError + ", message=" + message + "}";
    }
}
