// Stand-in for Fast Android Networking (com.androidnetworking): downloads and JSON requests over HttpURLConnection.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

/**
 * Told on the main thread with a request's answer parsed as a JSON array, or with why it failed.
 */
public interface JSONArrayRequestListener {
    void onResponse(JSONArray response);

    void onError(ANError anError);
}
