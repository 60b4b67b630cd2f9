/*
 * Builds the theme picker screen: a grid of ready-made keyboard themes and a list of user-made
 * (DIY) themes, both filled by a background scan. Once storage permission is granted,
 * getThemeListData extracts the zipped themes bundled under assets/DefaultTheme into
 * Data.Theme_Download_Path and then starts ThemeLoaderTask. The task's onPreExecute resets the
 * shared static lists. Its loadThemes fills assetThemeData from a bundled static image, from
 * extracted or downloaded theme folders and from matching installed apps, and fills
 * CustomThemeData from DIY folders. onPostExecute then binds both lists to new adapters. The
 * visibility and resume callbacks decide whether to reload, using Data.isMyThemeRefreshNeeded,
 * isLoading, isInit and isDefThemeInit.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.StaticThemeModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.CustomThemeAdapter;
import com.seltetra.theme_keyboard.adapter.MyThemeAdapter;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.view.ExpandableHeightGridView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyThemeFragment extends Fragment
{
    /**
     * Static, so every instance shares it. ThemeLoaderTask.onPreExecute swaps in a new empty list,
     * loadThemes appends the DIY themes to it, and onPostExecute hands it to CustomThemeAdapter.
     */
    public static ArrayList<StaticThemeModel> CustomThemeData = new ArrayList();
    public static String TAG = MyThemeFragment.class.getSimpleName();
    /**
     * Static list of every non-DIY theme shown in the grid. It is replaced in onPreExecute,
     * appended to by loadThemes and addDataTODataModel, and bound to MyThemeAdapter in
     * onPostExecute.
     */
    public static ArrayList<StaticThemeModel> assetThemeData = new ArrayList();
    /**
     * Null until the first onPostExecute. onResume calls notifyDataSetChanged on it inside a try,
     * so an early resume with no adapter yet is absorbed by the catch.
     */
    public static MyThemeAdapter adapter;
    public static CustomThemeAdapter customThemeAdapter;
    /**
     * Set in onCreateView from packName with ".png" removed. Because packName is "staticTheme",
     * the value stays "staticTheme".
     */
    public static String folderName;
    public static int folderPosition;
    public static String packName;
    public AssetManager assetManager;
    /**
     * Minimum gap in milliseconds between two accepted clicks on the customize button.
     */
    public int clickIntervalMs = 1000;
    public RecyclerView customRecycler;
    /**
     * Shared with addDataTODataModel, which builds the preview and font paths from it. Each caller
     * must set it to the folder being read before calling that method.
     */
    public String currentFolderPath;
    public ExpandableHeightGridView staticGridView;
    public ProgressBar staticProgress;
    /**
     * Names of the bundled theme folders. loadDefaultTheme deletes these before extracting again,
     * and loadThemes lists these folders in its first pass and skips them in its second.
     */
    public List<String> themeFolderNames = new ArrayList();
    public RelativeLayout customizeLayout;
    public View rootView;
    /**
     * Set to whether storage permission was held during the last loadThemes run.
     * setUserVisibleHint reloads while it is false, so themes on storage appear once permission
     * arrives.
     */
    public boolean isDefThemeInit = false;
    /**
     * Decides in onPostExecute whether customizeLayout is shown. It is set when any DIY folder is
     * found and cleared again when CustomThemeData ends up empty.
     */
    public boolean hasCustomThemes = false;
    /**
     * Becomes true the first time loadThemes runs. setUserVisibleHint uses it to tell a load that
     * ran without permission apart from no load at all.
     */
    public boolean isInit = false;
    /**
     * True from onPreExecute until onPostExecute. getThemeListData and onResume check it so a
     * second ThemeLoaderTask is not started while one is running.
     */
    public boolean isLoading = false;
    public MaterialRippleLayout customizeClickLayout;
    public Context mContext;
    /**
     * SystemClock.elapsedRealtime value of the last accepted click. It starts at 0, so the first
     * click always passes the interval check.
     */
    public long lastClickTime = 0;
    public ScrollView scrollView;
    public ProgressDialog progressDialog;

    /**
     * Leaves mContext null. Only the other constructor sets it, and the PreferenceManager reads in
     * addDataTODataModel and loadThemes use mContext.
     */
    public MyThemeFragment()
    {
        new Handler();
    }

    public MyThemeFragment(Context mContext)
    {
        new Handler();
        this.mContext = mContext;
    }

    /**
     * Returns z unchanged and ignores the fragment argument.
     */
    public static boolean echoBoolean(MyThemeFragment myThemeFragment, boolean z) {
        return z;
    }

    /**
     * Static accessors that reach an instance's assetManager and currentFolderPath through an
     * explicit fragment argument. The setter returns the value it stored.
     */
    public static AssetManager getAssetManager(MyThemeFragment myThemeFragment) {
        return myThemeFragment.assetManager;
    }

    public static String getCurrentFolderPath(MyThemeFragment myThemeFragment) {
        return myThemeFragment.currentFolderPath;
    }

    public static String setCurrentFolderPath(MyThemeFragment myThemeFragment, String str) {
        myThemeFragment.currentFolderPath = str;
        return str;
    }

    /**
     * Returns true only when all 22 listed files exist under Data.Theme_Download_Path + str, and
     * stops at the first missing one. For str "Fruite Theme", the first check is
     * Theme_Download_Path + "Fruite Theme/keyboard_image.webp", and the last is
     * ".../popup_bg.png".
     */
    public boolean CheckZIPisReady(String str) {
        String[] requiredFiles = {"/keyboard_image.webp", "/key_unpresed.png", "/key_presed.png", "/delkey_unpresed.png", "/delkey_presed.png", "/dotkey_unpresed.png", "/dotkey_presed.png", "/spacekey_unpresed.png", "/spacekey_presed.png", "/Top_Icons/ic_menu11.webp", "/Top_Icons/ic_zoom11.webp", "/Top_Icons/ic_user11.webp", "/Top_Icons/ic_glf11.webp", "/Top_Icons/ic_theme11.webp", "/Top_Icons/ic_fancy11.webp", "/Top_Icons/ic_setting11.webp", "/Top_Icons/ic_emoji11.webp", "/Top_Icons/ic_art11.webp", "/Top_Icons/ic_volume11.webp", "/Top_Icons/ic_voice11.webp", "/Top_Icons/ic_keyboard11.webp", "/popup_bg.png"};
        // The bound 22 equals the number of entries in requiredFiles, so each required file is
        // checked exactly once.
        for (int i = 0; i < 22; i++) {
            if (!new File(Data.Theme_Download_Path + str + requiredFiles[i]).exists()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Parses a theme config and appends one StaticThemeModel to assetThemeData. It returns that
     * theme's pkg_name, null for empty input or an empty "Themes" array, and the host app's
     * package name on any exception. Callers in this class ignore the returned value.
     */
    public String addDataTODataModel(String jsonData, String folderName, String filePath)
    {
        String str = null;
        if(jsonData == null || jsonData.length() == 0)
        {
            return null;
        }
        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            // Only the first element of "Themes" is used. Any further elements are ignored.
            JSONArray jsonArray = jsonObject.getJSONArray("Themes");
            if(jsonArray.length() <= 0)
                return null;
            JSONObject obj = jsonArray.getJSONObject(0);
            // Color.parseColor takes strings such as "#ffffff". A malformed value throws, and the
            // generic catch below turns that into the host package name, with no model added.
            int textColor = Color.parseColor(obj.getString("text_color"));
            int hintColor = Color.parseColor(obj.getString("hint_color"));
            String packName = obj.getString("pkg_name");
            String fontFile = obj.getString("font_file");
            // The preview path and the font path are both built from currentFolderPath, not from
            // the folderName parameter. For a font_file of "font.ttf", the font path becomes
            // currentFolderPath + "/font.ttf".
            assetThemeData.add(new StaticThemeModel(getActivity(), folderName, currentFolderPath, currentFolderPath + "/keyboard_image.webp", filePath, packName, textColor, hintColor, currentFolderPath + "/" + fontFile, false, false, false, PreferenceManager.getBooleanData(mContext, "effect_on", false), PreferenceManager.getBooleanData(mContext, "prevEnable", true), -1, -1, 255, PreferenceManager.getIntData(mContext, "selectedSountID", 0), PreferenceManager.getIntData(mContext, "effect_pos", 0), 50, 14, -1, "", "", "", PreferenceManager.getStringData(mContext, "effect_path"), Utils.KeyboardHeight, true, "template"));
            return obj.getString("pkg_name");

        }
        catch (JSONException e) {
            // A missing key or a bad JSON structure also means no model is added. The host package
            // name is returned in its place.
            str = getActivity().getPackageName();
            return str;
        } catch (Exception e2) {
            str = getActivity().getPackageName();
            return str;
        }
    }

    /**
     * Copies saved DIY settings from a config JSON into an existing model. Every key is required,
     * because each getX call throws JSONException when its key is absent, and the exception is
     * only logged.
     */
    public void addDataTODataModelDiy(StaticThemeModel theme,String jsonContents)
    {
        if(jsonContents == null || jsonContents.length() == 0)
        {
            return;
        }
        try
        {
            JSONObject dataVo = new JSONObject(jsonContents);
            String packName = dataVo.getString("pkg_name");
            Log.w("msg","packName=="+packName);
            // Colors here are stored as plain ints, for example -1, rather than the "#rrggbb"
            // strings used by addDataTODataModel.
            int textColor = dataVo.getInt("text_color");
            int hintColor = dataVo.getInt("hint_color");
            int live_preview_color = dataVo.getInt("live_preview_color");
            String fontPath = dataVo.getString("font_path");
            String keyboard_gif_bigPreview = dataVo.getString("keyboard_gif_bigPreview");
            String keyboard_gif_smallPreview = dataVo.getString("keyboard_gif_smallPreview");
            String gif_bg_image = dataVo.getString("gif_bg_image");
            boolean isPreviewColorChange = dataVo.getBoolean("isPreviewColorChange");
            boolean menu_color_check_save = dataVo.getBoolean("menu_color_check_save");
            boolean text_shadow = dataVo.getBoolean("text_shadow");
            String effect_path = dataVo.getString("effect_path");
            boolean effect_on = dataVo.getBoolean("effect_on");
            int menu_color_final = dataVo.getInt("menu_color_final");
            int text_shadow_value = dataVo.getInt("text_shadow_value");
            int KeyTrans = dataVo.getInt("KeyTrans");
            int selectedSountID = dataVo.getInt("selectedSountID");
            int effect_pos = dataVo.getInt("effect_pos");
            int suggestiontextsize = dataVo.getInt("suggestiontextsize");
            int textsize = dataVo.getInt("textsize");

            // All reads above finish before these assignments, so a missing key among them leaves
            // the model untouched. The exceptions are prevEnable and keyboardHeight, which are
            // read mid-assignment. If prevEnable is missing, textColor, hintColor and fontPath
            // have already been changed. If keyboardHeight is missing, every other field has
            // already been written.
            theme.textColor = textColor;
            theme.hintColor = hintColor;
            theme.fontPath = fontPath;
            theme.prevEnable = dataVo.getBoolean("prevEnable");

            theme.packName = packName;
            theme.isPreviewColorChange = isPreviewColorChange;
            theme.live_preview_color = live_preview_color;
            theme.menu_color_check_save = menu_color_check_save;
            theme.menu_color_final = menu_color_final;
            theme.KeyTrans = KeyTrans;
            theme.selectedSountID = selectedSountID;
            theme.effect_pos = effect_pos;
            theme.text_shadow = text_shadow;
            theme.text_shadow_value = text_shadow_value;
            theme.keyboard_gif_bigPreview = keyboard_gif_bigPreview;
            theme.keyboard_gif_smallPreview = keyboard_gif_smallPreview;
            theme.gif_bg_image = gif_bg_image;
            theme.effect_on = effect_on;
            theme.effect_path = effect_path;
            theme.suggestiontextsize = suggestiontextsize;
            theme.textsize = textsize;
            theme.keyboardHeight = dataVo.getInt("keyboardHeight");

        } catch (JSONException e)
        {
            e.printStackTrace();
        }catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Writes the asset stream into the zip file at zipFilePath, which the caller opened as out. It
     * then extracts that zip into Data.Theme_Download_Path/targetFolderName and deletes the zip.
     * Both streams are closed here on every path.
     */
    public void copyAssetFiles(InputStream in, OutputStream out, String zipFilePath, String targetFolderName) {
        File file = new File(zipFilePath);
        File file2 = new File(Data.Theme_Download_Path);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        try {
            byte[] buffer = new byte[8192];
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                // Copies at most 8192 bytes per pass. read returns -1 only at end of stream, which
                // ends the loop.
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            // The output must be flushed and closed before unzip reopens the same file for
            // reading. Otherwise the archive could be read incomplete.
            out.close();
            unzip(file, new File(file2 + "/" + targetFolderName));
            file.delete();
        }
        catch (Exception e) {
            Log.d(TAG, "copyAssetFiles: exception: " + e.getMessage());
            try { in.close(); } catch (IOException e2) { }
            try { out.close(); } catch (IOException e2) { }
            // On failure, removes the zip and any partly extracted folder. loadDefaultTheme then
            // finds no target folder and leaves its preference flag unset, so extraction is
            // retried.
            file.delete();
            deleteRecursive(new File(file2 + "/" + targetFolderName));
        }
    }

    /**
     * Deletes children before their parent, depth first, because File.delete does not remove a
     * directory that still has entries.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File file : fileOrDirectory.listFiles()) {
                deleteRecursive(file);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Requests both storage permissions. After a grant, it extracts the bundled default themes
     * once, as recorded by the LOAD_DEFAULT_THEME preference, and starts a ThemeLoaderTask unless
     * one is already running.
     */
    public void getThemeListData()
    {
        Log.w("msg", "getThemeListData ");
        PermissionManager.doPermissionTask(getContext(), new PermissionManager.callBack() {
            @Override
            public void doNext() {
                if (!PreferenceManager.getBooleanData(getActivity(), PreferenceKeys.LOAD_DEFAULT_THEME, false)) {
                    // loadDefaultTheme only schedules its work and returns at once, so the loader
                    // task below starts without waiting for extraction to finish.
                    loadDefaultTheme(getContext());
                }
                if (!isLoading) new ThemeLoaderTask().execute(new String[0]);
            }

            @Override
            public void noPermission(boolean isDismiss) {
            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }

    @SuppressLint("WrongConstant")
    public void hideCustomThemeTitle() {
        RelativeLayout relativeLayout = this.customizeLayout;
        // Null until onCreateView has run.
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only creates and configures the dialog. The dialog is not shown here, and onDestroy
     * dismisses it only if something else has shown it.
     */
    public void intProgressDialog(Activity context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Set Photo");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
    }

    /**
     * On a background thread, deletes the bundled theme folders named in themeFolderNames and
     * re-extracts every zip under assets/DefaultTheme. The preference flag is stored only if no
     * IOException occurs and every extraction succeeds, so a failed run is retried on the next load.
     */
    public void loadDefaultTheme(final Context context) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String zipFilePath;
                String[] files;
                InputStream in;
                FileOutputStream out;
                try {
                    AssetManager assetManager = context.getAssets();
                    files = assetManager.list("DefaultTheme");
                    // Creates the parent directory first, because Data.Theme_Download_Path is made
                    // with mkdir, which creates only the last path component.
                    if (!new File(Data.file_path).exists()) {
                        new File(Data.file_path).mkdir();
                    }
                    if (!new File(Data.Theme_Download_Path).exists()) {
                        new File(Data.Theme_Download_Path).mkdir();
                    } else {
                        // When the download folder already exists, the bundled folders are deleted
                        // so that the check below finds them missing and extracts them from the
                        // assets again.
                        for (int deleteCount = 0; deleteCount < themeFolderNames.size(); deleteCount++) {
                            deleteRecursive(new File(Data.Theme_Download_Path + themeFolderNames.get(deleteCount)));
                        }
                    }
                    // The zip files are staged in a "zip/" subfolder and deleted by copyAssetFiles
                    // after extraction.
                    zipFilePath = Data.Theme_Download_Path + "zip/";
                    File zipFolder = new File(zipFilePath);
                    if (!zipFolder.exists()) {
                        zipFolder.mkdirs();
                    }
                    boolean allExtracted = true;
                    for (int i = 0; i < files.length; i++) {
                        in = assetManager.open("DefaultTheme/" + files[i]);
                        // For an asset named "Fruite Theme.zip", str is "Fruite Theme". The zip is
                        // copied to Theme_Download_Path + "zip/Fruite Theme.zip" and extracted
                        // into Theme_Download_Path + "Fruite Theme".
                        String str = files[i].replace(".zip", "");
                        // A folder that still exists is left alone. Its opened asset stream is
                        // closed in the else branch, because copyAssetFiles does not run there to
                        // close it.
                        if (!new File(Data.Theme_Download_Path + str).exists()) {
                            out = new FileOutputStream(zipFilePath + files[i]);
                            copyAssetFiles(in, out, zipFilePath + files[i], str);
                            // copyAssetFiles swallows its own errors, so the only sign of failure
                            // is that the target folder is absent afterwards.
                            if (!new File(Data.Theme_Download_Path + str).exists()) {
                                allExtracted = false;
                            }
                        } else {
                            in.close();
                        }
                    }
                    if (allExtracted) {
                        PreferenceManager.saveData(getActivity(), PreferenceKeys.LOAD_DEFAULT_THEME, true);
                    }
                } catch (IOException e) {
                    Log.d(MyThemeFragment.TAG, "run: e.getMessage: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Reads str + "/config.json" from the file system, not from the APK assets. It memory-maps the
     * whole file and decodes it with the platform default charset. It returns null if the file
     * cannot be opened or read, and callers treat null as having no data.
     */
    public String loadJSONFromAsset(String str) {
        try {
            FileInputStream fInput = new FileInputStream(new File(str + "/config.json"));
            try {
                FileChannel fc = fInput.getChannel();
                // The whole file is mapped from offset 0 to fc.size(). The decoded text is
                // produced before the finally block closes the stream.
                return Charset.defaultCharset().decode(fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size())).toString();
            } catch (Exception e) {
                return null;
            } finally {
                fInput.close();
            }
        } catch (IOException e2) {
            return null;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_my_theme, viewGroup, false);
        staticGridView = rootView.findViewById(R.id.gridView1);
        staticProgress = rootView.findViewById(R.id.static_progress);
        customizeLayout = rootView.findViewById(R.id.customizeLayout);
        // packName and folderName are static, so setting them here changes them for every
        // instance.
        packName = "staticTheme";
        intProgressDialog(getActivity());
        folderName = packName.replace(".png", "");
        // Reads the host activity's intent. It falls back to 0 when the extra is absent.
        folderPosition = getActivity().getIntent().getIntExtra("folderPosition", 0);
        customizeClickLayout = rootView.findViewById(R.id.imgcustomize_layout_click);
        customizeClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Debounce check. With lastClickTime at 5000 ms, a click at 5600 ms gives 600 <
                // 1000 and is ignored, while a click at 6100 ms opens DiyActivity and becomes the
                // new lastClickTime.
                if (elapsedRealtime - lastClickTime >= clickIntervalMs) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(getActivity(), DiyActivity.class);
                    // Starts DiyActivity for a new theme: thmeEdit is false and fromDiyList is
                    // false.
                    intent.putExtra("thmeEdit", false);
                    intent.putExtra("fromDiyList", false);
                    intent.putExtra("fromDiyList", false);
                    startActivity(intent);
                }
            }
        });
        customRecycler = rootView.findViewById(R.id.customRecyler);
        scrollView = rootView.findViewById(R.id.scroll_view1);
        // Expanding the grid to its full height and disabling nested scrolling on the recycler let
        // the outer ScrollView handle all scrolling.
        staticGridView.setExpanded(true);
        staticGridView.setFocusable(false);
        customRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        customRecycler.setHasFixedSize(true);
        customRecycler.setNestedScrollingEnabled(false);
        // These folder names split the scan in loadThemes: only these folders are shown in its
        // first pass, and only other folders in its second.
        themeFolderNames.add("Cute Couple Photo Theme");
        themeFolderNames.add("Cute Photo Theme");
        themeFolderNames.add("Fruite Theme");
        themeFolderNames.add("Natural Photo Theme");
        themeFolderNames.add("Sweet Couple Theme");
        // Posted so the scroll runs after the views have been laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(33);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing avoids leaving its window attached after the
        // fragment is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // With no refresh pending, the existing adapters only need to redraw. Otherwise a new load
        // starts unless one is already running.
        if (!Data.isMyThemeRefreshNeeded) {
            try {
                adapter.notifyDataSetChanged();
                customThemeAdapter.notifyDataSetChanged();
                // The custom theme title is hidden when no DIY themes were found.
                if (CustomThemeData != null && CustomThemeData.size() == 0) {
                    hideCustomThemeTitle();
                }
            } catch (Exception e) {
            }
        } else if (!isLoading) {
            new ThemeLoaderTask().execute(new String[0]);
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setMenuVisibility(boolean z) {
        super.setMenuVisibility(z);
    }

    /**
     * Runs when the fragment's page becomes visible. A missing adapter means nothing has loaded
     * yet, so a refresh is flagged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.w("msg", "setUserVisibleHint isMyThemeRefreshNeeded " + Data.isMyThemeRefreshNeeded);
            Log.w("msg", "setUserVisibleHint isMyThemeRefreshNeeded " + assetThemeData.size());
            if (adapter == null) {
                Data.isMyThemeRefreshNeeded = true;
            } else {
                Log.w("msg", "setUserVisibleHint  " + adapter.getCount());
            }
            boolean hasStoragePermission = PermissionManager.hasPermissions(getContext(), "android.permission.READ_EXTERNAL_STORAGE");
            // Loads when the fragment is resumed and a refresh is pending, or when the permission
            // dialog has opened and permission is still missing.
            if ((isResumed() && Data.isMyThemeRefreshNeeded) || (Data.isPermiationDialogOpen && !hasStoragePermission)) {
                Log.w("msg", "setUserVisibleHint1  ");
                getThemeListData();
            } else if (isInit && !isDefThemeInit && !Data.isPermiationDialogOpen) {
                Log.w("msg", "setUserVisibleHint2  ");
                getThemeListData();
            }
        }
    }

    /**
     * Extracts every zip entry into targetDirectory after removing the first path segment of its
     * name. Missing directories are created, and an existing file with the same name is
     * overwritten.
     */
    public void unzip(File zipFile, File targetDirectory) throws IOException {

        Log.d(TAG, "unzip: zipFile: " + zipFile.getAbsolutePath());
        Log.d(TAG, "unzip: targetDirectory: " + targetDirectory.getAbsolutePath());
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            String replaceString;
            int count;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                replaceString = ze.getName();
                // drop the top-level folder of the archive entry
                File file = new File(targetDirectory, replaceString.substring(replaceString.indexOf("/") + 1));
                File dir = ze.isDirectory() ? file : file.getParentFile();
                // Throws when a needed directory neither exists nor can be made. copyAssetFiles
                // catches this and removes the partial output.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                }
                if (ze.isDirectory())
                    continue;
                // Each entry's bytes are read until zis.read returns -1 at the entry's end. The
                // finally block closes the file even if a write fails.
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }

            }
        } finally {
            zis.close();
        }
    }

    /**
     * Loads all themes off the UI thread. onPreExecute resets the shared state, doInBackground
     * delegates to loadThemes, and onPostExecute binds the static lists to new adapters. The
     * returned list is not used for binding.
     */
    public class ThemeLoaderTask extends AsyncTask implements AdapterView.OnItemClickListener
    {
        public String[] assetFiles;

        public ThemeLoaderTask()
        {
        }

        /**
         * Appends themes in a fixed order: the first asset in "staticTheme", then the bundled
         * extracted folders, then matching installed apps. It then appends other downloaded
         * folders to assetThemeData and DIY folders to CustomThemeData. It returns assetThemeData
         * whether or not any step failed.
         */
        public ArrayList loadThemes()
        {
            isInit = true;
            String str = "Default";
            try {
                assetFiles = getAssetManager(MyThemeFragment.this).list("staticTheme");
                // The display name is the asset's file name up to its first dot, so "blue.png"
                // gives "blue". Only assetFiles[0] is used.
                assetThemeData.add(new StaticThemeModel(getActivity(), assetFiles[0].split("\\.")[0], "", "file:///android_asset/staticTheme/" + assetFiles[0], "file:///android_asset/staticTheme/" + assetFiles[0], "", -1, -1, str, false, false, false, PreferenceManager.getBooleanData(mContext, "effect_on", false), PreferenceManager.getBooleanData(mContext, "prevEnable", true), -1, -1, 255, PreferenceManager.getIntData(mContext, "selectedSountID", 0), PreferenceManager.getIntData(mContext, "effect_pos", 0), 50, 14, -1, "", "", "", PreferenceManager.getStringData(mContext, "effect_path"), Utils.KeyboardHeight, true, "static"));
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            boolean hasStoragePermission = PermissionManager.hasPermissions(getContext(), "android.permission.READ_EXTERNAL_STORAGE");

            File[] listFile = null;
            if (hasStoragePermission) {

                if (!new File(Data.Theme_Download_Path).exists()) {
                    new File(Data.Theme_Download_Path).mkdirs();
                }
                File file = new File(Data.Theme_Download_Path);
                listFile = file.listFiles();
                // Sorting is by String.compareTo, which is case-sensitive: "Zeta" sorts before
                // "apple". Arrays of zero or one entries are left as they are.
                if (listFile != null && listFile.length > 1) {
                    Arrays.sort(listFile, new Comparator<File>() {
                        @Override
                        public int compare(File file, File file2) {
                            return file.getName().compareTo(file2.getName());
                        }
                    });
                }

                if (file.listFiles() != null && file.listFiles().length > 0) {
                    for (int i = 0; i < listFile.length; i++) {
                        currentFolderPath = Data.Theme_Download_Path + listFile[i].getName();
                        // In this pass, a folder is listed only if it is one of the bundled names,
                        // is complete according to CheckZIPisReady, and contains
                        // Data.DefaultThemeAlbum.
                        if (themeFolderNames.contains(listFile[i].getName())) {
                            if (new File(Data.Theme_Download_Path + listFile[i].getName()).exists()
                                    && CheckZIPisReady(listFile[i].getName())) {
                                File objGif = new File(Data.Theme_Download_Path + listFile[i].getName() + "/" + Data.DefaultThemeAlbum);
                                if (objGif.exists()) {
                                    // currentFolderPath was set just above. addDataTODataModel
                                    // uses it to build the preview and font paths.
                                    addDataTODataModel(loadJSONFromAsset(currentFolderPath), listFile[i].getName(), Data.Theme_Download_Path + listFile[i].getName() + "/" + Data.DefaultThemeAlbum);
                                }
                            }
                        }
                    }
                }
            }
            try {
                PackageManager obj = ListEvdaLixActivity.act.getPackageManager();
                List<ApplicationInfo> packages = obj.getInstalledApplications(PackageManager.GET_META_DATA);
                List<ApplicationInfo> appPacks = new ArrayList();
                String pkg = ListEvdaLixActivity.act.getPackageName();
                for(ApplicationInfo theme:packages)
                {
                    // Matches installed apps whose package name contains the fixed substring, and
                    // skips the host app's own package.
                    if(theme.packageName.contains("com.customekeyboard.iphonekeyboard"))
                    {
                        if(theme.packageName.equals(pkg))
                            continue;
                        appPacks.add(theme);
                        String textColor;
                        String hintColor;
                        String font;
                        try
                        {
                            // getIdentifier returns 0 when a resource is missing. getString(0)
                            // then throws Resources.NotFoundException, which sends all three
                            // values to the defaults in the catch.
                            Resources resources = getActivity().getPackageManager().getResourcesForApplication("" + theme.packageName);
                            int resourceIdentifier = resources.getIdentifier("theme_color", "string", theme.packageName);
                            textColor = resources.getString(resourceIdentifier);

                            resourceIdentifier = resources.getIdentifier("hint_color", "string", theme.packageName);
                            hintColor = resources.getString(resourceIdentifier);

                            resourceIdentifier = resources.getIdentifier("font_path", "string", theme.packageName);
                            font = resources.getString(resourceIdentifier);
                        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e1) {
                            // any missing resource falls back to the defaults for all three values
                            textColor = "#ffffff";
                            hintColor = "#ffffff";
                            font = "Default";
                        }

                        // The label shown is the app's own label. The font path is Data.file_path
                        // + Data.font_file_path + font, for example ending in "Default" when the
                        // fallback applies.
                        StaticThemeModel appPack  = new StaticThemeModel(getActivity(),theme.loadLabel(obj).toString(),"","","",theme.packageName,Color.parseColor(textColor),Color.parseColor(hintColor),Data.file_path + Data.font_file_path+font,
                                false,false,false,PreferenceManager.getBooleanData(mContext,"effect_on",false),PreferenceManager.getBooleanData(mContext,"prevEnable",true),-1,-1,255,
                                PreferenceManager.getIntData(mContext,"selectedSountID",0),PreferenceManager.getIntData(mContext,"effect_pos",0),50,14,-1,"","","",PreferenceManager.getStringData(mContext,"effect_path"),Utils.KeyboardHeight,false, "online");
                        assetThemeData.add(appPack);

                    }else
                        continue;
                }
            } catch (Exception e) {
                Log.d(MyThemeFragment.TAG, "doInBackground: " + e.getMessage());
            }
            StaticThemeModel theme;
            int i2;

                try {
                    // Records whether this run could read storage. setUserVisibleHint uses it to
                    // schedule a retry.
                    isDefThemeInit = hasStoragePermission;
                    if (hasStoragePermission) {

                            if (!new File(Data.Theme_Download_Path).exists()) {
                                new File(Data.Theme_Download_Path).mkdirs();
                            }
                            File file = new File(Data.Theme_Download_Path);
                            // This second pass lists the folder again and uses it unsorted, so its
                            // order follows File.listFiles.
                            listFile = file.listFiles();
                            if (listFile != null && file.listFiles().length > 0) {
                                for (int i = 0; i < listFile.length; i++) {
                                    currentFolderPath = Data.Theme_Download_Path + listFile[i].getName();
                                    theme = new StaticThemeModel();

                                    // Only folders outside themeFolderNames are handled here.
                                    // Data.DefaultThemeAlbum is preferred as the preview, with
                                    // Data.DefaultThemeGif as the fallback.
                                    if (!themeFolderNames.contains(listFile[i].getName())) {
                                        if (new File(Data.Theme_Download_Path + listFile[i].getName()).exists()
                                                && CheckZIPisReady(listFile[i].getName())) {
                                            File objGif = new File(Data.Theme_Download_Path + listFile[i].getName() + "/" + Data.DefaultThemeAlbum);
                                            if (objGif.exists()) {
                                                addDataTODataModel(loadJSONFromAsset(currentFolderPath), listFile[i].getName(), Data.Theme_Download_Path + listFile[i].getName() + "/" + Data.DefaultThemeAlbum);
                                            } else {

                                                objGif = new File(Data.Theme_Download_Path + listFile[i].getName() + "/" + Data.DefaultThemeGif);
                                                if (objGif.exists()) {
                                                    addDataTODataModel(loadJSONFromAsset(currentFolderPath), listFile[i].getName(), Data.Theme_Download_Path + listFile[i].getName() + "/" + Data.DefaultThemeGif);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        // Each subfolder of Data.DiyDefaultTheme becomes one DIY model. Its paths
                        // are filled only for the files that exist, so a missing key image or
                        // background leaves that field as the model's default.
                        File file1 = new File(Data.DiyDefaultTheme);
                        if (file1.exists()) {
                            listFile = file1.listFiles();
                            if (listFile != null && listFile.length > 1) {
                                Arrays.sort(listFile, new Comparator<File>() {
                                    @Override
                                    public int compare(File file, File file2) {
                                        return file.getName().compareTo(file2.getName());
                                    }
                                });
                            }
                            if (listFile != null && listFile.length > 0) {
                                for (i2 = 0; i2 < listFile.length; i2++) {
                                    theme = new StaticThemeModel();
                                    if (!(listFile[i2] == null || listFile.length == 0 || listFile[i2] == null)) {
                                        File obj2 = new File(Data.DiyDefaultTheme + listFile[i2].getName() + "/");
                                        if (obj2.exists()) {
                                            hasCustomThemes = true;
                                            if (obj2.exists()) {
                                                theme.folderName = listFile[i2].getAbsolutePath();
                                                theme.name = listFile[i2].getName();
                                            }
                                            obj2 = new File(Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemeKeyName);
                                            if (obj2.exists()) {
                                                theme.keyPath = Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemeKeyName;
                                            }
                                            // The static preview is preferred. The GIF preview is
                                            // used only when the static one is absent.
                                            obj2 = new File(Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemePreviewName);
                                            if (obj2.exists()) {
                                                theme.itemPath = Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemePreviewName;
                                            } else {
                                                obj2 = new File(Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemeGifPreviewName);
                                                if (obj2.exists()) {
                                                    theme.itemPath = Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemeGifPreviewName;
                                                }
                                            }
                                            obj2 = new File(Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemeDiyBgName);
                                            if (obj2.exists()) {
                                                theme.bgPath = Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemeDiyBgName;
                                            }
                                            obj2 = new File(Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemeDiyBgResizeName);
                                            if (obj2.exists()) {
                                                theme.resizebgPath = Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemeDiyBgResizeName;
                                            }
                                            theme.fromAsset = false;
                                            theme.from = "Diy";
                                            // The config is parsed only when the file named by
                                            // DiyThemeDiyConfigName exists. loadJSONFromAsset
                                            // reads config.json from the same folder.
                                            obj2 = new File(Data.DiyDefaultTheme + listFile[i2].getName() + "/" + Data.DiyThemeDiyConfigName);
                                            if (obj2.exists()) {
                                                addDataTODataModelDiy(theme, loadJSONFromAsset(listFile[i2].getAbsolutePath()));
                                            }
                                            // The model is added even if its config was missing or
                                            // failed to parse. In that case it keeps the values of
                                            // the no-argument constructor.
                                            CustomThemeData.add(theme);
                                        }
                                    }
                                }
                            }
                            // Keeps the flag consistent with the list when the folder held no
                            // usable entries.
                            if (CustomThemeData.size() == 0) {
                                hasCustomThemes = false;
                            }
                        }
                        echoBoolean(MyThemeFragment.this, true);
                    }
                } catch (Exception e22) {
                    Log.d(MyThemeFragment.TAG, "doInBackground: " + e22.getMessage());
                } catch (OutOfMemoryError e) {
                }
                return assetThemeData;
        }


        @Override
        public Object doInBackground(Object[] params) {
            return  loadThemes();
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            // Only redraws the grid from the current assetThemeData.
            adapter.notifyDataSetChanged();
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Object arrayList) {
            // Runs on the UI thread after loadThemes. It hides the spinner and clears isLoading
            // before binding, so a failed bind still lets a later reload start.
            staticProgress.setVisibility(View.GONE);
            staticGridView.setVisibility(View.VISIBLE);
            isLoading = false;

            Log.w("msg", "ass== " + assetThemeData.size());
            try {
                // New adapters wrap the static lists that onPreExecute created and loadThemes
                // filled, replacing any adapters from an earlier load.
                adapter = new MyThemeAdapter(getActivity(), assetThemeData, false);
                staticGridView.setAdapter(adapter);

                customThemeAdapter = new CustomThemeAdapter(getActivity(), CustomThemeData);
                customRecycler.setAdapter(customThemeAdapter);
                customRecycler.setVisibility(View.VISIBLE);
                // The custom theme title is shown only when DIY themes were found.
                if (hasCustomThemes) {
                    customizeLayout.setVisibility(View.VISIBLE);
                } else {
                    customizeLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(arrayList);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            // Set before the background work starts, so a concurrent getThemeListData or onResume
            // sees a load in progress and clears the pending-refresh flag.
            isLoading = true;
            Data.isMyThemeRefreshNeeded = false;
            staticProgress.setVisibility(View.VISIBLE);
            staticGridView.setVisibility(View.GONE);
            customRecycler.setVisibility(View.GONE);
            // Replacing the lists, rather than clearing the old ones, leaves adapters from an
            // earlier load still holding their old data until onPostExecute swaps them.
            assetThemeData = new ArrayList();
            assetThemeData.clear();
            CustomThemeData = new ArrayList();
            hasCustomThemes = false;
            // loadThemes reads assets through this field, and ListEvdaLixActivity.act must be
            // set before the task starts.
            assetManager = ListEvdaLixActivity.act.getAssets();
            Log.w(MyThemeFragment.TAG, "onPreExecute: " + Data.isMyThemeRefreshNeeded);
        }
    }

    /**
     * A two-method callback for closing and showing a dialog.
     */
    public interface handleDialog
    {
        void close();

        void show();
    }
}
