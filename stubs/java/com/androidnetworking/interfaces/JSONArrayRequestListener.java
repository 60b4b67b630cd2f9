// Stand-in for Fast Android Networking (com.androidnetworking): downloads over HttpURLConnection.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

/**
 * The listener of a JSON array request, with its answer or why it failed. The app implements it;
 * nothing here sends such a request.
 */
public interface JSONArrayRequestListener {
    void onResponse(JSONArray response);

    void onError(ANError anError);
}
