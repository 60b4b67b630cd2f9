/*
 * Shows a two-column grid of downloadable keyboard fonts, with a banner ad, a back button and a
 * retry button that appears when loading fails. onCreate starts the load through FontDataService
 * and a FontLoadHandler bound to this activity. The inner SetFont task can also fill the grid: it
 * posts the app version to a URL, parses the "font_list" JSON into fontList and swaps in a new
 * adapter. fontList, gridView, progressBar and noInternetLayout are shared by onCreate, the task
 * and the two layout toggles. Each time the window gains focus, the activity checks whether its
 * own keyboard is enabled but not selected and, only the first time, offers a dialog to switch to
 * it.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Fragment.MYFontAdpter;
import com.seltetra.theme_keyboard.Model.FontFreeModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.apiservice.FontDataService;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.allURL;

import activity.listener.FontLoadHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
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

public class FontActivity extends AppCompatActivity {
    /**
     * Font entries shown by the grid; SetFont.onPostExecute appends to it, with the "Default"
     * entry ahead of the server entries.
     */
    public ArrayList<FontFreeModel> fontList = new ArrayList<>();
    public MaterialRippleLayout fontRippleLayout, refreshLayout;
    public RecyclerView gridView;
    public RelativeLayout noInternetLayout;
    public MYFontAdpter fontAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);

        // The banner is placed into the adBannerView container of activity_font.
        AdmCommon.getInstance().loadBanner(FontActivity.this, (ViewGroup) findViewById(R.id.adBannerView));
        fontRippleLayout = findViewById(R.id.font_ripple_lay);
        gridView = findViewById(R.id.gridView1);
        noInternetLayout = findViewById(R.id.NoInternetlayout);
        refreshLayout = findViewById(R.id.refresh_layout_click);
        // progressBar must be bound here, since SetFont.onPreExecute and showNetwordErrorLayout
        // use it without a null check.
        progressBar = findViewById(R.id.progress);

        fontList.clear();

        // Two columns per row.
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        gridView.setHasFixedSize(true);


        // Concatenating with "" means a null preference value becomes the text "null" instead of a
        // null argument.
        String app_version_code = "" + PreferenceManager.getStringData(FontActivity.this, PreferenceKeys.APP_VERSION_CODE);
        FontDataService fontact = new FontDataService();
        fontact.getDataFromServer(this, app_version_code, new FontLoadHandler(this));
        fontRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                FontActivity.this.finish();
            }
        });
        // Retry clears the error layout first and then starts a new request with a new service and
        // handler, so the grid is visible again while it loads.
        this.refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                FontActivity.this.hideNetwordErrorLayout();
                FontActivity activity = FontActivity.this;
                String versionCode = "" + PreferenceManager.getStringData(FontActivity.this, PreferenceKeys.APP_VERSION_CODE);
                new FontDataService().getDataFromServer(activity, versionCode, new FontLoadHandler(activity));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Glide is torn down only when the activity is really finishing, not when it is recreated,
        // and any failure there is ignored so super.onDestroy still runs.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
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

    @Override
    @SuppressLint("WrongConstant")
    public void onWindowFocusChanged(boolean paramBoolean) {
        super.onWindowFocusChanged(paramBoolean);
        // Focus loss needs no check; only gaining focus, such as on return from the system
        // keyboard settings, does.
        if (!paramBoolean) {
            return;
        }
        String str;
        try {
            // If the lookup fails, str becomes empty, so the package check below is false and the
            // method returns early.
            str = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
            Log.w("msg", "KeyboardIsEnabled" + " list " + str);
        } catch (Exception e) {
            str = "";
        }
        // bool is true when this package appears in the enabled input methods; bool1 is true when
        // SimpleIME is the current default keyboard.
        boolean bool = str.contains(getPackageName());
        ComponentName componentName = new ComponentName(this, SimpleIME.class);
        boolean bool1 = componentName.equals(ComponentName.unflattenFromString(Settings.Secure.getString(getContentResolver(), "default_input_method")));
        Log.w("msg", "onWindowFocusChanged" + " Step== " + bool + bool1);
        // Continues only when the keyboard is enabled but not default; for example enabled and
        // already default, or not enabled at all, both return here.
        if (!bool || bool1) {
            return;
        }
        Log.w("msg", "isFirstSetupFont=== " + PreferenceManager.getBooleanData(FontActivity.this, "isFirstSetupFont", true));
        // These four flags are cleared every time this point is reached, whether or not the dialog
        // below is shown.
        PreferenceManager.saveData(FontActivity.this, "isFirstSetupTheme", false);
        PreferenceManager.saveData(FontActivity.this, "isFirstSetupEffect", false);
        PreferenceManager.saveData(FontActivity.this, "isFirstSetupDiy", false);
        PreferenceManager.saveData(FontActivity.this, "isFirstSetupDiyList", false);
        // The flag defaults to true and is set to false before the dialog opens, so the switch
        // dialog appears at most once.
        if (PreferenceManager.getBooleanData(FontActivity.this, "isFirstSetupFont", true)) {
            PreferenceManager.saveData(FontActivity.this, "isFirstSetupFont", false);
            InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            Log.w("msg", "imeManager=== " + imeManager);
            SwitchDialog switchDialog = new SwitchDialog(FontActivity.this);
            switchDialog.setDialogType(3).setAnimationEnable(true).setTitleText("Switch My Photo Keyboard \u2764 \u2764").setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.").setOtherContentText("").setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                @Override
                public void onClick(SwitchDialog dialog) {

                    // The dialog closes before the system input method picker opens; a null
                    // manager only shows an error toast.
                    dialog.dismiss();
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    if (imeManager != null) {
                        imeManager.showInputMethodPicker();
                    } else {
                        Toast.makeText(FontActivity.this, "Error", Toast.LENGTH_LONG).show();
                    }

                }
            }).show();
        }
    }

    public ProgressBar progressBar;

    /**
     * Background fetch of the font list: the first argument is the request URL, and the result is
     * the raw response text, the "network_error" marker, or null on any failure.
     */
    public class SetFont extends AsyncTask<String, Integer, String> {
        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, showing the spinner and restoring the
            // grid.
            FontActivity.this.progressBar.setVisibility(View.VISIBLE);
            hideNetwordErrorLayout();
        }

        @Override
        public String doInBackground(String... paramVarArgs) {
            try {
                // The marker lets onPostExecute tell missing connectivity apart from a failed
                // request, although both lead to the error layout.
                if (!Utils.isNetworkAvailable(FontActivity.this)) {
                    return "network_error";
                }

                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(paramVarArgs[0]);
                HttpParams httpParams = defaultHttpClient.getParams();
                // Connect and read each time out after 5000 ms, which ends in the IOException
                // branch and a null result.
                HttpConnectionParams.setSoTimeout(httpParams, 5000);
                HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
                ArrayList arrayList = new ArrayList();

                // The only form field sent is "version", taken from the same preference that
                // onCreate reads.
                arrayList.add(new BasicNameValuePair("version", "" + PreferenceManager.getStringData(FontActivity.this, PreferenceKeys.APP_VERSION_CODE)));
                httpPost.setEntity(new UrlEncodedFormEntity(arrayList));
                HttpEntity httpEntity = defaultHttpClient.execute(httpPost).getEntity();
                String str = null;
                // A response without an entity leaves str null, which onPostExecute treats as an
                // error.
                if (httpEntity != null) {
                    str = EntityUtils.toString(httpEntity).trim();
                }
                return str;
            } catch (ParseException parseException) {
                return null;
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                return null;
            } catch (ClientProtocolException clientProtocolException) {

                clientProtocolException.printStackTrace();
                return null;
            } catch (IOException ioException) {

                ioException.printStackTrace();
                return null;
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(String param1String) {
            // A non-null, non-marker result is parsed as JSON; null, the marker, or a
            // JSONException each show the error layout.
            if (param1String != null) {
                try {
                    if (!param1String.equals("network_error")) {
                        JSONArray jsonArray = new JSONObject(param1String).getJSONArray("font_list");
                        // The "Default" entry has empty preview and file URLs and is added only
                        // after "font_list" is found, so a response without that array adds
                        // nothing.
                        FontActivity.this.fontList.add(new FontFreeModel("Default", "online", "", ""));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String str1 = jsonObject.getString("name");
                            String str2 = jsonObject.getString("font_file");
                            String str3 = jsonObject.getString("large_preview_img");
                            // Server paths are relative and get allURL.URL_PREFIX; the preview
                            // image goes in the third argument and the font file in the fourth.
                            FontActivity.this.fontList.add(new FontFreeModel(str1, "online", allURL.URL_PREFIX + str3, allURL.URL_PREFIX + str2));
                        }
                    } else {
                        showNetwordErrorLayout();
                    }
                } catch (JSONException jSONException) {
                    showNetwordErrorLayout();
                }
            } else {
                showNetwordErrorLayout();
            }
            // A new adapter is set and the spinner is hidden on every outcome, so after an error
            // the grid holds whatever fontList already contained.
            FontActivity.this.fontAdapter = new MYFontAdpter(FontActivity.this, FontActivity.this.fontList);
            FontActivity.this.gridView.setAdapter(FontActivity.this.fontAdapter);
            FontActivity.this.progressBar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    public void hideNetwordErrorLayout() {
        // Leaves the progress bar untouched, so a running load keeps its spinner.
        this.noInternetLayout.setVisibility(View.GONE);
        this.gridView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void showNetwordErrorLayout() {
        // Hides the spinner as well, since this is called when a load ends in failure.
        this.progressBar.setVisibility(View.GONE);
        this.noInternetLayout.setVisibility(View.VISIBLE);
        this.gridView.setVisibility(View.GONE);
    }
}
