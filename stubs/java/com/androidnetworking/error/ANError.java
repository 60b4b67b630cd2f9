// Stand-in for Fast Android Networking (com.androidnetworking): downloads over HttpURLConnection.
package com.androidnetworking.error;

/**
 * Why a request failed; getErrorDetail says what went wrong (connection, server status, file or
 * parse).
 */
public class ANError extends Exception {

    public final String errorDetail;

    public ANError(String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
