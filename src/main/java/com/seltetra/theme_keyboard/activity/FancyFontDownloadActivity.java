/*
 * Lists fancy fonts offered by a server and downloads a chosen one into local storage and into the
 * app's shared fancy-font lists. onCreate binds an adapter to an empty list and starts
 * FancyFontListTask, which POSTs the app version to the font-list URL and then, on the UI thread,
 * fills fancyFonts from the JSON reply and rebinds the adapter. onItemClick runs a per-item task
 * that streams the font file to disk behind a progress dialog and decodes each line with
 * decodeUnicode. On success it adds a preview string and the decoded lines to FancyFont's static
 * lists and saves both in preferences. Both tasks share the fancyFonts list and the adapter field,
 * and onItemClick indexes fancyFonts, so the list task must have filled it first.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.FancyFont;
import com.seltetra.theme_keyboard.Model.FancyFontModel;
import com.seltetra.theme_keyboard.Utility.ObjectSerializer;
import com.seltetra.theme_keyboard.adapter.OnlineFancyFontAdapter;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;
import com.seltetra.theme_keyboard.view.DonutProgress;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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

public class FancyFontDownloadActivity extends Activity {

    /**
     * Set in onCreate to the instance being created and not cleared in onDestroy.
     */
    public static FancyFontDownloadActivity act;
    /**
     * Preview strings picked by list position when a download succeeds, so the entry at index i is
     * the one recorded for the i-th server font; the array has 23 entries, covering positions 0 to
     * 22.
     */
    public static String[] fancyfontarrsss = {
            "\u04aa\u042f\u0414\u046f\u04b0\u04b0 \u0492\u04e9\u048bt.",
            "j\u0446ll\u0457\u0451\u0438 f\u043e\u0438\u0442.",
            "\u10e5\u10aei\u10d4\u10c4f\u10e2\u10b6\u10a0.",
            "t\u03c3\u03c3\u03b7 \u0192\u03c3\u03b7t.",
            "\ud83c\udde7 \ud83c\uddee \ud83c\uddec \ud83c\uddeb \ud83c\uddf4 \ud83c\uddf3 \ud83c\uddf9.",
            "\u2669\u1e73\u2135! \u1e1f\u273a\u2135\u0442.",
            "\u2128\u03b5\u044f\u00f8 \u1e1f\u00f8\u03b7\u22a5.",
            "\u054f\u03f2\u027e\u0251\u0539 \u0192\u0585\u0572\u0535.",
            "\u03c2\u042f\u2211\u2206\u3115\u311a\uff93\u25ca\u0438\u026c.",
            "d\u0308o\u0308t\u0308t\u0308e\u0308d\u0308 f\u0308o\u0308n\u0308t\u0308.",
            "b\u0305\u0332a\u0305\u0332r\u0305\u0332s\u0305\u0332 f\u0305\u0332o\u0305\u0332n\u0305\u0332t\u0305\u0332.",
            "\u029f\u0131\u1e6d\u1e6d\u029f\u0454 \u0262\u044f\u0467\u1e45\u0500 \u0493\u020f\u1e45\u1e6d.",
            "m\u032bu\u032bs\u032bt\u032ba\u032bc\u032bh\u032be\u032b f\u032bo\u032bn\u032bt\u032b.",
            "p\u0303\u0330s\u0303\u0330k\u0303\u0330i\u0303\u0330  f\u0303\u0330o\u0303\u0330n\u0303\u0330t\u0303\u0330.",
            "|b\u0305\u0332||o\u0305\u0332||x\u0305\u0332||e\u0305\u0332||d\u0305\u0332| |f\u0305\u0332||o\u0305\u0332||n\u0305\u0332||t\u0305\u0332|.",
            "w\u0302\u032co\u0302\u032co\u0302\u032cp\u0302\u032cp\u0302\u032cp\u0302\u032c f\u0302\u032co\u0302\u032cn\u0302\u032ct\u0302\u032c.",
            "s\u031et\u031ea\u031en\u031ed\u031ey\u031e f\u031eo\u031en\u031et\u031e.",
            "c\u033d\u0353r\u033d\u0353o\u033d\u0353s\u033d\u0353s\u033d\u0353e\u033d\u0353d\u033d\u0353 f\u033d\u0353o\u033d\u0353n\u033d\u0353t\u033d\u0353.",
            "p\u0306o\u0306\u032fp\u0306 s\u0306\u032ft\u0306\u032fa\u0306\u032fn\u0306\u032fd\u0306\u032f f\u0306\u032fo\u0306\u032fn\u0306\u032ft\u0306\u032f.",
            "t\u03b1tt\u03c3\u03c3 \u0192\u03c3\u03b7t.",
            "f\u028a\u03b7\u043a\u0457\u212e\u212e f\u25ce\u03b7\u2020.",
            "\u03c9\u053b!\u2135\u043a\u1e67 \u1e1f\u273a\u2135\u0442.",
            "\u044a\u0433\ufee8\u09e8\u09e8\u10e7 \u0562\u0585\u057c\u0567.",
    };
    public ListView listView;
    /**
     * Model list shared by the adapter and both tasks; it is filled only by
     * FancyFontListTask.onPostExecute, and successful downloads set isOffline on its items.
     */
    public ArrayList<FancyFontModel> fancyFonts;
    public MaterialRippleLayout rippleLayout;
    public TextView statusText;
    public OnlineFancyFontAdapter adapter;
    /**
     * Assigned on the download task's background thread; the downloaded file is written here as
     * model.fileName plus ".txt".
     */
    public File fontDir;

    public FancyFontDownloadActivity() {
    }

    public static String decodeUnicode(String s) {
        int i = s.length();
        char c;
        StringBuffer ret = new StringBuffer(i);
        int x = 0;

        while (x < i) {
            c = s.charAt(x++);
            if (c != '\\') {
                ret.append(c);
                continue;
            }
            // The character after the backslash picks the escape; \f, \n, \r and \t become control
            // characters.
            c = s.charAt(x++);
            switch (c) {
                case 'f':
                    c = '\f';
                    break;
                case 'n':
                    c = '\n';
                    break;
                case 'r':
                    c = '\r';
                    break;
                case 't':
                    c = '\t';
                    break;
                case 'u':
                    int cp = 0;
                    for (int k = 0; k < 4; k++) {
                        c = s.charAt(x++);
                        switch (c) {
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                cp = (cp << 4) + 10 + c - 97;
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                cp = (cp << 4) + 10 + c - 65;
                                break;
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                cp = (cp << 4) + c - 48;
                                break;
                            default:
                                // Any non-hex character inside the four digits throws; the
                                // download task's general catch turns that into a false result.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }

                    }

                    ret.append((char) cp);
                    continue;
            }

            // Any other escaped character is kept literally, e.g. a doubled backslash yields one
            // backslash and \q yields q.
            ret.append(c);
        }

        return ret.toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity lives; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fancy_font_download);
        act = this;
        listView = findViewById(R.id.listView1);
        statusText = findViewById(R.id.textView2);
        rippleLayout = findViewById(R.id.fancy_ripple_lay);
        fancyFonts = new ArrayList<>();
        rippleLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                FancyFontDownloadActivity.this.finish();
            }
        });
        Log.w("msg", "Fancylist list=" + fancyFonts);
        // The adapter is bound to the still-empty list so the ListView has an adapter before the
        // server replies.
        adapter = new OnlineFancyFontAdapter(this, fancyFonts);
        listView.setAdapter(adapter);
        try {
            FancyFontListTask task = new FancyFontListTask();
            // execute returns at once, so the notifyDataSetChanged call below still sees an empty
            // list; the rows appear when the task's onPostExecute rebinds the adapter.
            task.execute(new String[]{allURL.FANCY_FONT});
            adapter.notifyDataSetChanged();
        } catch (Exception exception) {
        }
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    public void onItemClick(final int position) {
        // mkdir creates only the last path segment, so the parent of Data.file_path must already
        // exist.
        if (!new File(Data.file_path).exists()) {
            new File(Data.file_path).mkdir();
        }
        final FancyFontModel model = fancyFonts.get(position);

        // Items already marked offline are not fetched again; the user only gets a toast.
        if (!model.isOffline) {
            (new AsyncTask<Integer, Integer, Boolean>() {
                public Dialog progressDialog;
                public DonutProgress donutProgress;
                public String fontLines[];

                @Override
                public Boolean doInBackground(Integer... params) {
                    // The font folder is created on demand beneath Data.file_path before anything
                    // is written.
                    fontDir = new File(Data.file_path + "Fancy_Font");
                    if (!fontDir.exists()) {
                        fontDir.mkdir();
                    }
                    HttpURLConnection connection = null;
                    InputStream inputStream = null;
                    FileOutputStream output = null;

                    try {
                        URL fancy_font_url = new URL(model.getFont_file());

                        Log.w( "msg", "fancy_font_url=" + fancy_font_url);
                        connection = (HttpURLConnection) fancy_font_url.openConnection();
                        // Asking for the identity encoding keeps getContentLength equal to the
                        // number of bytes actually read, which the percentage below relies on.
                        connection.setRequestProperty("Accept-Encoding", "identity");
                        connection.connect();

                        // A non-200 reply returns before the output file is opened, so no file is
                        // created or overwritten.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                            return false;

                        int fileLength = connection.getContentLength();

                        // download the file
                        inputStream = connection.getInputStream();
                        // Append is false, so a repeated download replaces the earlier file.
                        output = new FileOutputStream(new File(fontDir + "/" + model.fileName + ".txt"), false);

                        byte data[] = new byte[4096];
                        long total = 0;
                        int count;
                        int wordIndex = 0;
                        // A second in-memory copy of the body is kept so the lines can be parsed
                        // after the stream ends without reopening the file.
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        while ((count = inputStream.read(data)) != -1) {
                            // On cancellation the task returns false, and the finally block still
                            // closes the streams and the connection.
                            if (isCancelled()) {
                                Log.i("DownloadTask", "Cancelled");
                                inputStream.close();
                                return false;
                            }

                            total += count;

                            // Progress is published only when the server gave a length; e.g. 2048
                            // of 8192 bytes gives 2048*100/8192 = 25.
                            if (fileLength > 0)
                                publishProgress((int) (total * 100 / fileLength));

                            output.write(data, 0, count);
                            body.write(data, 0, count);
                        }

                        // The bytes read are then split into lines, and every line is decoded and
                        // stored in fontLines in read order.
                        InputStream inputStream1 = new ByteArrayInputStream(body.toByteArray());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream1));
                        String str;
                        while ((str = reader.readLine()) != null) {

                            // fontLines holds 54 slots: a file with more lines throws
                            // ArrayIndexOutOfBoundsException, which the catch turns into false
                            // while the written file stays on disk; a shorter file leaves the
                            // remaining slots null.
                            fontLines[wordIndex++] = decodeUnicode(str);
                        }
                        return true;
                    } catch (MalformedURLException e) {
                        return false;
                    } catch (IOException e) {
                        return false;
                    } catch (Exception exception) {
                        return false;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    } finally {
                        // Closing runs on every path, including early returns, and any failure
                        // while closing is only logged.
                        try {
                            if (output != null) {
                                output.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }

                    return false;
                }

                @Override
                public void onPreExecute() {

                    // onPreExecute runs on the UI thread before doInBackground, so the line array
                    // exists before the background loop fills it.
                    fontLines = new String[54];
                    progressDialog = new Dialog(FancyFontDownloadActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    // The dialog cannot be dismissed by the user; only onPostExecute closes it,
                    // whatever the result.
                    progressDialog.setCancelable(false);
                    View view = getLayoutInflater().inflate(R.layout.dialog_dictionary_downloading_, null);
                    donutProgress = view.findViewById(R.id.donut_prog);

                    progressDialog.setContentView(view);
                    progressDialog.show();

                    super.onPreExecute();
                }

                @Override
                public void onProgressUpdate(Integer[] values) {
                    // Receives the percentage published from the download loop and shows it on the
                    // ring.
                    donutProgress.setProgress(values[0]);
                    super.onProgressUpdate(values);
                }

                @Override
                public void onPostExecute(Boolean result) {
                    try {
                        if ((progressDialog != null) && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }

                    if (result) {
                        // The preview for this position goes in just before the current last entry
                        // of FancyFontList, and the decoded lines are appended to stringarr.
                        FancyFont.FancyFontList.add(FancyFont.FancyFontList.size() - 1, fancyfontarrsss[position]);
                        FancyFont.stringarr.add(fontLines);
                        // Marking the model offline makes a later click on the same row show the
                        // toast instead of downloading again.
                        fancyFonts.get(position).isOffline = true;
                        try {
                            // Both lists are saved so they survive a restart; an IOException from
                            // serialization is ignored, leaving only the in-memory lists updated.
                            PreferenceManager.saveData(FancyFontDownloadActivity.this, "FancyList", ObjectSerializer.serialize(FancyFont.stringarr));
                            PreferenceManager.saveData(FancyFontDownloadActivity.this, "FancyFontList", new JSONArray(FancyFont.FancyFontList).toString());
                        } catch (IOException ignored) {
                        }
                        adapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(result);
                }
            }).execute(position);
        } else {
            Toast.makeText(getApplicationContext(), "This Fancy Font already Downloaded!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the font catalogue: the background part returns the trimmed response body or null,
     * and onPostExecute parses it into fancyFonts.
     */
    public class FancyFontListTask extends AsyncTask<String, Void, String> {

        FancyFontListTask() {
        }

        @Override
        public String doInBackground(String[] uri) {
            String response = null;
            DefaultHttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(uri[0]);

            HttpParams httpParameters = httpclient.getParams();
            // Both the connect and the read timeout are 5000 ms; on timeout the IOException is
            // logged and the result is null.
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);

            List<NameValuePair> keyValue = new ArrayList<NameValuePair>();
            // The only form field is "version", the stored app version code as a string; a missing
            // value becomes the text "null" through StringBuilder.append.
            keyValue.add(new BasicNameValuePair("version", new StringBuilder("").append(PreferenceManager.getStringData(FancyFontDownloadActivity.this, PreferenceKeys.APP_VERSION_CODE)).toString()));

            try {
                httppost.setEntity(new UrlEncodedFormEntity(keyValue));
                HttpEntity entity = httpclient.execute(httppost).getEntity();
                if (entity != null) {
                    response = EntityUtils.toString(entity).trim();
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null means the request failed or the reply had no entity.
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // On a null result the status text stays visible and the list stays empty.
            if (result != null) {
                // matches needs the whole body to fit the pattern, so only a reply made up of
                // exactly this server error text is skipped; its dots match any character.
                if (!result
                        .matches("The page cannot be displayed because an internal server error has occurred.")) {
                    try {

                        JSONObject jsonObj = new JSONObject(result);
                        // Each element of "fancy_font_list" must have "name" and "font_file"; a
                        // missing key throws JSONException, and the catch below swallows it.
                        JSONArray font_list = jsonObj.getJSONArray("fancy_font_list");
                        Log.w("msg", "contacts.length()fancy==" + font_list.length());
                        // looping through all fonts
                        for (int i = 0; i < font_list.length(); i++) {
                            JSONObject font = font_list.getJSONObject(i);
                            String name = font.getString("name");
                            String fileName = font.getString("font_file");
                            // The download URL is the configured prefix followed by the file name
                            // from the reply.
                            String font_file = allURL.URL_PREFIX + fileName;
                            fancyFonts.add(new FancyFontModel(name, font_file, false));

                        }
                        // A new adapter is bound over the filled list; onItemClick's later
                        // notifyDataSetChanged call goes to this adapter through the field.
                        adapter = new OnlineFancyFontAdapter(FancyFontDownloadActivity.this, fancyFonts);
                        listView.setAdapter(adapter);
                    } catch (final JSONException e) {
                    }

                }

                // The status text is hidden once any reply arrives, even when it was the server
                // error text or could not be parsed.
                statusText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request starts, so the status text shows while the
            // list loads.
            statusText.setVisibility(View.VISIBLE);
        }
    }
}
