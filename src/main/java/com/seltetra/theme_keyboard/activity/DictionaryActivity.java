/*
 * Shows a list of downloadable dictionaries fetched from a server and saves a chosen one as a text
 * file on the device. onCreate checks for an active network and, if there is one, starts
 * DictionaryListTask. That task posts the app version code, parses the JSON reply into the shared
 * dictionaries list and binds it to the ListView through a DictionaryAdapter. Tapping a row starts
 * a second background task that streams that entry's file into a Dictionary folder under
 * Data.file_path while a progress dialog shows the percentage. On success the same list entry is
 * flagged offline and the adapter is told to redraw, so a row can only be handled once the list
 * task has set the adapter.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.DictionaryModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.adapter.DictionaryAdapter;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;
import com.seltetra.theme_keyboard.view.DonutProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryActivity extends Activity implements AdapterView.OnItemClickListener {
    public DictionaryAdapter adapter;
    public RelativeLayout dictLayout;
    /**
     * Set by the download task's onPreExecute before any file is written; the path check in
     * doInBackground is made against it.
     */
    public File downloadDir;
    public ListView listView;
    public RelativeLayout noInternetLayout;
    /**
     * Shared by both tasks: DictionaryListTask appends one model per JSON entry, and the download
     * task indexes it by the tapped row position, so row i of the list and index i here must be
     * the same entry.
     */
    public ArrayList<DictionaryModel> dictionaries = new ArrayList<>();

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes '..' segments, then tests the
     * prefix. The trailing separator matters: with dir /d/Dictionary the base is /d/Dictionary/,
     * so /d/DictionaryOld/a.txt does not match, though a bare /d/Dictionary prefix would. Throws
     * IOException if either path cannot be resolved.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag 128 keeps the screen on while this screen is open; onDestroy clears the same flag.
        getWindow().addFlags(128);
        setContentView(R.layout.activity_dictionary);
        this.noInternetLayout = findViewById(R.id.NoInternetlayout);
        this.dictLayout = findViewById(R.id.dict_rel);
        findViewById(R.id.dic_back_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DictionaryActivity.this.finish();
            }
        });
        this.listView = findViewById(R.id.list_dict);
        this.listView.setOnItemClickListener(this);
        Log.w("msg", "models-Dict" + this.dictionaries.size());
        // Only checks that some network is active, not that the server answers; a failed request
        // is handled later when the list task returns null.
        boolean isConnected = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
        if (isConnected) {
            new DictionaryListTask().execute(allURL.DICTIONARY);
            return;
        }
        // With no network the list task is never started and only the no-internet layout is shown.
        this.listView.setVisibility(View.GONE);
        this.dictLayout.setVisibility(View.GONE);
        this.noInternetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(128);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    @SuppressLint({"NewApi"})
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The base folder is made first because mkdir creates only the last path element, and
        // onPreExecute relies on this parent existing.
        if (!new File(Data.file_path).exists()) {
            new File(Data.file_path).mkdir();
        }
        // Read on the UI thread and captured by the task below; its dictionary_file URL is the
        // download source and its name becomes the file name.
        final DictionaryModel model = (DictionaryModel) adapterView.getItemAtPosition(i);
        new AsyncTask<Integer, Integer, Boolean>() {
            private Dialog progressDialog;
            private DonutProgress progressView;
            int position = 0;

            @Override // android.os.AsyncTask
            @SuppressLint({"ResourceType"})
            public void onPreExecute() {
                DictionaryActivity dictionaryActivity = DictionaryActivity.this;
                // The folder name is appended to Data.file_path with no separator added here;
                // mkdir simply returns false if the folder already exists.
                File file = new File(Data.file_path + "Dictionary");
                dictionaryActivity.downloadDir = file;
                dictionaryActivity.downloadDir.mkdir();
                this.progressDialog = new Dialog(DictionaryActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                // Not cancelable, so the dialog cannot be dismissed and another row tapped while
                // this download runs; it stays up until onPostExecute.
                this.progressDialog.setCancelable(false);
                View layout = DictionaryActivity.this.getLayoutInflater().inflate(R.layout.dialog_dictionary_downloading_, null);
                this.progressView = layout.findViewById(R.id.donut_prog);
                this.progressDialog.setContentView(layout);
                this.progressDialog.show();
                super.onPreExecute();
            }

            @Override // android.os.AsyncTask
            public Boolean doInBackground(Integer... n) {
                // The row index passed to execute, kept so onPostExecute can flag the matching
                // entry in dictionaries.
                this.position = n[0].intValue();
                try {
                    URL url = new URL(model.dictionary_file);
                    Log.w("msg", "mUrl==" + url);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Asking for identity encoding keeps the body uncompressed so getContentLength
                    // matches the bytes actually read, which the percentage relies on.
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.connect();
                    // Any status other than 200 ends the task with false before a file is created.
                    if (connection.getResponseCode() != 200) {
                        connection.disconnect();
                        return false;
                    }
                    // getContentLength is -1 when the server sends no length; progress updates are
                    // then skipped but the download still runs.
                    int fileLength = connection.getContentLength();
                    InputStream is = connection.getInputStream();
                    FileOutputStream os;
                    try {
                        // The name from the server is used unchanged in the path, so isInsideDir
                        // rejects any name that would resolve outside downloadDir, for example one
                        // containing ../ segments.
                        File target = new File(DictionaryActivity.this.downloadDir + "/" + model.name + ".txt");
                        if (!isInsideDir(DictionaryActivity.this.downloadDir, target)) {
                            is.close();
                            connection.disconnect();
                            return false;
                        }
                        // Append is false, so an existing file of the same name is truncated and
                        // replaced by the new download.
                        os = new FileOutputStream(target, false);
                    } catch (IOException e) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                        }
                        connection.disconnect();
                        return false;
                    }
                    // Only a download read to the end counts as success; a cancelled one does not
                    boolean completed = false;
                    try {
                        byte[] data = new byte[4096];
                        long total = 0;
                        while (true) {
                            // End of stream (-1) is checked before cancellation, so a stream that
                            // ends still sets completed even if cancel was requested meanwhile.
                            int count = is.read(data);
                            if (count == -1) {
                                completed = true;
                                break;
                            } else if (isCancelled()) {
                                Log.i("DownloadTask", "Cancelled");
                                is.close();
                                break;
                            } else {
                                // total is a long and is multiplied by 100 before dividing so
                                // large files do not overflow int; e.g. 2048 of 8192 bytes gives
                                // 100*2048/8192 = 25.
                                total += (long) count;
                                if (fileLength > 0) {
                                    publishProgress(Integer.valueOf((int) ((100 * total) / ((long) fileLength))));
                                }
                                os.write(data, 0, count);
                            }
                        }
                    } catch (IOException e) {
                        try {
                            os.close();
                        } catch (IOException e2) {
                            return false;
                        }
                        if (is != null) {
                            is.close();
                        }
                        connection.disconnect();
                        return false;
                    }
                    // Reached both after a full read and after a cancel; returning completed makes
                    // a cancelled download report false.
                    os.close();
                    is.close();
                    connection.disconnect();
                    return completed;
                } catch (IOException e) {
                    return false;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return false;
                }
            }

            @Override // android.os.AsyncTask
            public void onProgressUpdate(Integer... p) {
                // Runs on the UI thread with each percentage published from doInBackground.
                this.progressView.setProgress(p[0].intValue());
                super.onProgressUpdate(p);
            }

            @Override // android.os.AsyncTask
            public void onPostExecute(Boolean jsonStr) {
                try {
                    // Any exception while dismissing is swallowed so the result below is still
                    // handled.
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                // On false nothing in the list changes and the entry stays not offline.
                if (jsonStr.booleanValue()) {
                    DictionaryActivity.this.dictionaries.get(this.position).offline = true;
                    DictionaryActivity.this.adapter.notifyDataSetChanged();
                }
                super.onPostExecute(jsonStr);
            }
        }.execute(Integer.valueOf(i));
    }

    public class DictionaryListTask extends AsyncTask<String, String, String> {
        public DictionaryListTask() {
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            // dictLayout is visible while the request runs and is hidden again in onPostExecute
            // only after a successful parse.
            DictionaryActivity.this.dictLayout.setVisibility(View.VISIBLE);
            DictionaryActivity.this.listView.setVisibility(View.VISIBLE);
            DictionaryActivity.this.noInternetLayout.setVisibility(View.GONE);
        }

        @Override // android.os.AsyncTask
        public String doInBackground(String... args) {
            // Returns the marker network_error when Utils reports no network, and null when the
            // request or body read fails; onPostExecute treats both the same way.
            if (Utils.isNetworkAvailable(DictionaryActivity.this)) {
                String strUrl = args[0];
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strUrl);
                HttpParams httpParameters = httpclient.getParams();
                // Connect and read timeouts are both 5000 ms, so a silent server yields a null
                // result instead of blocking the task.
                HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                String result = null;
                HttpEntity httpEntity = null;
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // Sends the stored app version code as form field version; appending to an empty
                // string turns a null value into the text null.
                nameValuePairs.add(new BasicNameValuePair("version", new StringBuilder().append("").append(PreferenceManager.getStringData(DictionaryActivity.this, PreferenceKeys.APP_VERSION_CODE)).toString()));
                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                try {
                    HttpResponse httpResponse = httpclient.execute(httppost);
                    httpEntity = httpResponse.getEntity();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (httpEntity != null) {
                    try {
                        // Trimmed so surrounding whitespace does not upset the comparisons in
                        // onPostExecute.
                        result = EntityUtils.toString(httpEntity).trim();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                return result;
            }
            return "network_error";
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                DictionaryActivity.this.listView.setVisibility(View.GONE);
                DictionaryActivity.this.dictLayout.setVisibility(View.GONE);
                DictionaryActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
            } else if (result.equals("network_error")) {
                DictionaryActivity.this.listView.setVisibility(View.GONE);
                DictionaryActivity.this.dictLayout.setVisibility(View.GONE);
                DictionaryActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
            } else if (!result.matches("The page cannot be displayed because an internal server error has occurred.")) {
                try {
                    // Expects an object with a dictionary_list array whose items carry name and
                    // dictionary_file; a missing key throws JSONException, which stops parsing,
                    // keeps models already added but never sets the adapter.
                    JSONArray contacts = new JSONObject(result).getJSONArray("dictionary_list");
                    Log.w("msg", "contacts.length()quotes==" + contacts.length());
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject temp = contacts.getJSONObject(i);
                        String name = temp.getString("name");
                        String file = temp.getString("dictionary_file");
                        // The file path is made absolute with URL_PREFIX and passed as the model's
                        // second argument, with offline starting as false.
                        String logo = allURL.URL_PREFIX + file;
                        DictionaryActivity.this.dictionaries.add(new DictionaryModel(name, logo, false));
                    }
                    // Built once after the loop; the download task later calls
                    // notifyDataSetChanged on this same instance.
                    DictionaryActivity.this.adapter = new DictionaryAdapter(DictionaryActivity.this.getApplicationContext(), DictionaryActivity.this.dictionaries);
                    DictionaryActivity.this.listView.setAdapter(DictionaryActivity.this.adapter);
                    DictionaryActivity.this.dictLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                }
            }
        }
    }
}
