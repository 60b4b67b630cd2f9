/*
 * Builds the grid of keyboard themes the user designed, each kept as a subfolder of the
 * DiyDefaultTheme directory under Data.file_path. onCreate binds the views and starts
 * ThemeLoadTask. Its onPreExecute lists the subfolders on the main thread. doInBackground turns
 * each non-empty folder except Default into a StaticThemeModel, using its file names and its
 * config.json. onPostExecute hands the list to a two-column DiyListThemeAdapter, and the static
 * CustomThemeData points at the same list. On gaining focus, the screen may also offer a one-time
 * dialog for switching to this app's keyboard.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Model.StaticThemeModel;
import com.seltetra.theme_keyboard.adapter.DiyListThemeAdapter;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;

import activity.listener.ErrorLayoutListener;
import activity.listener.FileNameComparator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class DiyThemeListActivity extends AppCompatActivity {
    /**
     * Static, so it is reachable outside this screen. onPreExecute replaces it with the task's own
     * list, so models appended in doInBackground appear here too, and it stays empty when no
     * folder qualifies.
     */
    public static ArrayList<StaticThemeModel> CustomThemeData = new ArrayList();
    public DiyListThemeAdapter adapter;

    public MaterialRippleLayout backLayout;

    public ProgressBar progressBar;

    public RecyclerView gridView;
    public ImageView noDataImage;

    /**
     * onPreExecute and onPostExecute run on the main thread, where the views are touched;
     * doInBackground runs off it and only reads files and fills models.
     */
    public class ThemeLoadTask extends AsyncTask<Void, Void, Void> {

        public File[] folders;
        public File defaultThemeDir;
        private ArrayList<StaticThemeModel> themes;
        public final DiyThemeListActivity diyThemeListActivity = DiyThemeListActivity.this;

        public ThemeLoadTask() {
        }

        /**
         * Starts both lists afresh before loading, then shows the spinner and the grid and hides
         * the no-data image, the reverse of what showNoDataFound sets.
         */
        public void onPreExecute() {
            super.onPreExecute();
            themes = new ArrayList<>();
            CustomThemeData = themes;
            File file = new File(Data.file_path + "DiyDefaultTheme/");
            defaultThemeDir = file;
            folders = file.listFiles();
            progressBar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // listFiles() gives null while the folder does not exist yet (no DIY theme saved), and
            // the list is then empty.
            if (folders != null && folders.length > 0) {
                for (int i = 0; i < folders.length; i++) {

                    // One model per folder, filled by visiting every file inside it; fields set
                    // inside the loop are overwritten per matching file, so the last match in
                    // sorted order wins.
                    StaticThemeModel staticThemeModel = new StaticThemeModel();

                    File[] img_files = folders[i].listFiles();
                    // The sort fixes the visiting order that decides those last-wins fields;
                    // arrays of zero or one file are left as they are.
                    if (img_files != null && img_files.length > 1) {
                        Arrays.sort(img_files, new FileNameComparator(this));
                    }

                    // The folder named Default never yields a model, and a folder with no files
                    // adds none.
                    if (!folders[i].getName().equals("Default")) {
                        if (img_files != null && img_files.length != 0) {
                            for (File temp_file : img_files) {
                                staticThemeModel.folderName = folders[i].getAbsolutePath();
                                if (temp_file.getName().equals("Key")) {
                                    staticThemeModel.keyPath = temp_file.getAbsolutePath();
                                }
                                // Names without a dot are skipped here. For folder MyTheme, file
                                // MyTheme.png gives exten .png and the stripped name MyTheme,
                                // which equals the folder name, so it becomes itemPath;
                                // DiyPreview.jpg matches through the DiyPreview test instead.
                                if (temp_file.getName().lastIndexOf(".") != -1) {
                                    String exten = temp_file.getName().substring(temp_file.getName().lastIndexOf("."));
                                    if (temp_file.getName().replace(exten, "").equals(folders[i].getName()) || temp_file.getName().replace(exten, "").contains("DiyPreview")) {
                                        staticThemeModel.itemPath = temp_file.getAbsolutePath();
                                    }
                                }
                                if (temp_file.getName().contains("DiyBg")) {
                                    staticThemeModel.bgPath = temp_file.getAbsolutePath();
                                }

                                if (temp_file.getName().contains("DiyResize")) {
                                    staticThemeModel.resizebgPath = temp_file.getAbsolutePath();
                                }
                                staticThemeModel.fromAsset = false;
                                staticThemeModel.from = "Diy";
                                staticThemeModel.name = folders[i].getName();
                                // Set on every pass, so after the loop it holds the path of the
                                // last file in sorted order.
                                staticThemeModel.bgPreviewPath = temp_file.getAbsolutePath();
                                String str = null;
                                // When config.json is missing, loadJSONFromAsset returns null,
                                // str.length() throws, and this catch prints the trace; the model
                                // is still added below with only its path and name fields set.
                                try {
                                    str = loadJSONFromAsset(folders[i].getAbsolutePath());
                                    addDataTODataModelDiy(staticThemeModel, str);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            themes.add(staticThemeModel);
                        }
                    }
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void aVoid) {
            progressBar.setVisibility(View.GONE);
            adapter = new DiyListThemeAdapter(DiyThemeListActivity.this, themes, new ErrorLayoutListener(this));
            gridView.setAdapter(adapter);
            super.onPostExecute(aVoid);
        }

    }

    @Override
    public void onBackPressed() {
        Data.isMyThemeRefreshNeeded = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_diytheme);
        AdmCommon.getInstance().loadBanner(this, findViewById(R.id.adBannerView));
        this.gridView = findViewById(R.id.gridView1);

        this.backLayout = findViewById(R.id.theme_ripple_lay);
        this.progressBar = findViewById(R.id.progress);
        this.noDataImage = findViewById(R.id.noDataImg);

        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        gridView.setHasFixedSize(true);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Data.isMyThemeRefreshNeeded = true;
                finish();
            }
        });
        new ThemeLoadTask().execute();
    }

    /**
     * adapter stays null until onPostExecute runs, so a resume before that throws and the empty
     * catch swallows it; later resumes refresh the grid.
     */
    public void onResume() {
        super.onResume();
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @SuppressLint("WrongConstant")
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (z) {
            String str;
            try {
                // If the enabled list cannot be read, str is empty, contains is false, and nothing
                // else happens.
                str = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
                Log.w("msg", "KeyboardIsEnabled list " + str);
            } catch (Exception unused) {
                str = "";
            }
            boolean contains = str.contains(getPackageName());
            // Unflattens the stored default_input_method string to a ComponentName and compares it
            // with this app's SimpleIME service.
            boolean equals = new ComponentName(this, SimpleIME.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(getContentResolver(), "default_input_method")));
            Log.w("msg", "onWindowFocusChanged Step== " + contains + equals);
            if (contains && !equals) {
                Log.w("msg", "isFirstSetupDiyList=== " + PreferenceManager.getBooleanData(this, "isFirstSetupDiyList", true));
                PreferenceManager.saveData(this, "isFirstSetupTheme", false);
                PreferenceManager.saveData(this, "isFirstSetupEffect", false);
                PreferenceManager.saveData(this, "isFirstSetupFont", false);
                PreferenceManager.saveData(this, "isFirstSetupDiy", false);
                PreferenceManager.saveData(this, "isFirstSetupLang", false);
                if (PreferenceManager.getBooleanData(this, "isFirstSetupDiyList", true)) {
                    PreferenceManager.saveData(this, "isFirstSetupDiyList", false);
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    Log.w("msg", "imeManager=== " + imeManager);
                    SwitchDialog switchDialog = new SwitchDialog(this);
                    switchDialog.setDialogType(3).setAnimationEnable(true).setTitleText("Switch My Photo Keyboard ❤ ❤").setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.").setOtherContentText("").setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                        @Override
                        public void onClick(SwitchDialog dialog) {
                            dialog.dismiss();
                            // Opens the system keyboard picker; with no InputMethodManager it only
                            // shows an Error toast.
                            InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (imeManager != null) {
                                imeManager.showInputMethodPicker();
                            } else {
                                Toast.makeText(DiyThemeListActivity.this, "Error", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Reads the whole config.json inside folder str by memory-mapping it and decoding with the
     * platform default charset. Returns null when the file cannot be opened or read; the finally
     * block closes the stream on both paths.
     */
    public String loadJSONFromAsset(String str) {
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(str + "/config.json"));
            try {
                FileChannel channel = fileInputStream.getChannel();
                return Charset.defaultCharset().decode(channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size())).toString();
            } catch (Exception unused) {
                return null;
            } finally {
                fileInputStream.close();
            }
        } catch (IOException unused2) {
            return null;
        }
    }

    /**
     * Copies theme settings from the JSON text onto the model. An empty string changes nothing.
     */
    public void addDataTODataModelDiy(StaticThemeModel staticThemeModel, String str) {
        if (str.length() != 0) {
            try {
                // The first twenty values are read into locals before any field is set, so a
                // missing or mistyped key among them throws before any assignment and the empty
                // catch leaves the model as it was. keyboardHeight and prevEnable are read after
                // the assignments, so if one of them is missing, the earlier settings stay on the
                // model.
                JSONObject jSONObject = new JSONObject(str);
                String packName = jSONObject.getString("pkg_name");
                int textColor = jSONObject.getInt("text_color");
                int hintColor = jSONObject.getInt("hint_color");
                int livePreviewColor = jSONObject.getInt("live_preview_color");
                String fontPath = jSONObject.getString("font_path");
                boolean isPreviewColorChange = jSONObject.getBoolean("isPreviewColorChange");
                boolean menuColorCheckSave = jSONObject.getBoolean("menu_color_check_save");
                boolean textShadow = jSONObject.getBoolean("text_shadow");
                int menuColorFinal = jSONObject.getInt("menu_color_final");
                int textShadowValue = jSONObject.getInt("text_shadow_value");
                String gifBigPreview = jSONObject.getString("keyboard_gif_bigPreview");
                String gifSmallPreview = jSONObject.getString("keyboard_gif_smallPreview");
                String gifBgImage = jSONObject.getString("gif_bg_image");
                int keyTrans = jSONObject.getInt("KeyTrans");
                int selectedSoundId = jSONObject.getInt("selectedSountID");
                String effectPath = jSONObject.getString("effect_path");
                boolean effectOn = jSONObject.getBoolean("effect_on");
                int effectPos = jSONObject.getInt("effect_pos");
                int suggestionTextSize = jSONObject.getInt("suggestiontextsize");
                int textSize = jSONObject.getInt("textsize");
                staticThemeModel.textColor = textColor;
                staticThemeModel.hintColor = hintColor;
                staticThemeModel.fontPath = fontPath;
                staticThemeModel.packName = packName;
                staticThemeModel.isPreviewColorChange = isPreviewColorChange;
                staticThemeModel.live_preview_color = livePreviewColor;
                staticThemeModel.menu_color_check_save = menuColorCheckSave;
                staticThemeModel.menu_color_final = menuColorFinal;
                staticThemeModel.KeyTrans = keyTrans;
                staticThemeModel.selectedSountID = selectedSoundId;
                staticThemeModel.effect_pos = effectPos;
                staticThemeModel.text_shadow = textShadow;
                staticThemeModel.text_shadow_value = textShadowValue;
                staticThemeModel.keyboard_gif_bigPreview = gifBigPreview;
                staticThemeModel.gif_bg_image = gifBgImage;
                staticThemeModel.keyboard_gif_smallPreview = gifSmallPreview;
                staticThemeModel.effect_on = effectOn;
                staticThemeModel.effect_path = effectPath;
                staticThemeModel.suggestiontextsize = suggestionTextSize;
                staticThemeModel.textsize = textSize;
                staticThemeModel.keyboardHeight = jSONObject.getInt("keyboardHeight");
                staticThemeModel.prevEnable = jSONObject.getBoolean("prevEnable");
            } catch (Exception unused) {
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void showNoDataFound() {
        noDataImage.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);

    }
}
