/*
 * Backs a list screen of keyboard themes from the shared static list staticThemeData, drawing each
 * row by its source: "template" or "Diy" folders on storage, installed plugin packages, or themes
 * bundled as assets. A tap on a row opens a theme dialog when this keyboard is enabled and is the
 * current input method; otherwise it guides the user to enable or switch to it. Applying a theme
 * passes through a font question, then setOnlineThemes, setTemplatesTheme or staticThemes. These
 * write many preference keys, store Utils.themeSaveModel through ThemePrefrenceManager, and open
 * KeyboardOpenTestActivity after a short delay. The name in Utils.themeSaveModel is compared with
 * each row's name to mark the applied theme, and one progressDialog is shared by every apply path.
 * Sharing draws a framed preview image in a background task and sends it with ACTION_SEND.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.guardanis.imageloader.ImageRequest;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.EnableDialog;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.Fragment.MyThemeFragment;
import com.seltetra.theme_keyboard.LeakGuardHandlerWrapper;
import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.Model.StaticThemeModel;
import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.UncachedInputMethodManagerUtils;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListView adapter whose positions index straight into staticThemeData. getItemId returns the
 * position itself, so ids are not stable once rows are removed by the delete dialog.
 */
public class MyThemeAdapter extends BaseAdapter {
    public final Activity activity;
    public final PackageManager packageManager;

    public ProgressDialog progressDialog;
    public LayoutInflater layoutInflater;

    public AlertDialog deleteDialog;
    /**
     * Static, so each constructor call replaces it and every instance and inner task reads the
     * most recently passed list. The field holds the caller's list reference, so the remove calls
     * in showDeleteDialog shrink the caller's list as well.
     */
    public static ArrayList<StaticThemeModel> staticThemeData;

    /**
     * Scratch values overwritten as rows are drawn and themes applied. id holds the last resource
     * id resolved in handleOnlinePluginThemeView, and fileName holds the font file name resolved
     * in setOnlineThemes.
     */
    public int id;
    public String fullPackName, fileName;
    public String packName, evdaLixName;

    /**
     * Resources of the plugin package whose row was drawn last; it is replaced on every bind of a
     * plugin row.
     */
    public Resources pluginResources;
    /**
     * Theme names that get a " (Default)" suffix in dialog titles. In the storage-theme dialog
     * these names also turn off the delete option.
     */
    public final ArrayList<String> DefaultThemeNames = new ArrayList<>();

    /**
     * Keeps the activity, puts the list in the static field, and creates the single ProgressDialog
     * that all apply paths reuse. It then fills the five default theme names.
     */
    public MyThemeAdapter(Activity activity, ArrayList<StaticThemeModel> staticThemModels, boolean a) {
        this.activity = activity;
        staticThemeData = staticThemModels;
        packageManager = activity.getPackageManager();
        progressDialog = new ProgressDialog(activity);
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DefaultThemeNames.add("Cute Couple Photo Theme");
        DefaultThemeNames.add("Cute Photo Theme");
        DefaultThemeNames.add("Fruite Theme");
        DefaultThemeNames.add("Natural Photo Theme");
        DefaultThemeNames.add("Sweet Couple Theme");
    }

    /**
     * Turns the enabled input method list into its toString text and checks whether this app's
     * package name occurs in it as a substring. If the service call throws, the text stays empty
     * and the result is false.
     */
    public static boolean isKeyboardEnabled(MyThemeAdapter adapter) {
        String enabledInputMethods = "";
        try {
            enabledInputMethods = ((InputMethodManager) adapter.activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
            Log.w("msg", "KeyboardIsEnabled list " + enabledInputMethods);
        } catch (Exception ignored) {
        }
        return (enabledInputMethods.contains(adapter.activity.getPackageName()));
    }

    /**
     * Returns true only if all 21 theme files exist: eight key images, twelve Top_Icons webp files
     * and popup_bg.png. It stops at the first missing file. The folder is Data.Theme_Download_Path
     * concatenated directly with str. For example, str "Rose" checks Theme_Download_Path +
     * "Rose/key_unpresed.png" first. setTemplatesTheme later stores these same paths in
     * preferences, so the two lists must change together.
     */
    public boolean CheckZIPisReady(String str) {
        if (!new File(Data.Theme_Download_Path + str + "/key_unpresed.png").exists()) return false;
        if (!new File(Data.Theme_Download_Path + str + "/key_presed.png").exists()) return false;
        if (!new File(Data.Theme_Download_Path + str + "/delkey_unpresed.png").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/delkey_presed.png").exists()) return false;
        if (!new File(Data.Theme_Download_Path + str + "/dotkey_unpresed.png").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/dotkey_presed.png").exists()) return false;
        if (!new File(Data.Theme_Download_Path + str + "/spacekey_unpresed.png").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/spacekey_presed.png").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_menu11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_zoom11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_user11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_glf11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_theme11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_fancy11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_setting11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_emoji11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_art11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_volume11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_voice11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/Top_Icons/ic_keyboard11.webp").exists())
            return false;
        if (!new File(Data.Theme_Download_Path + str + "/popup_bg.png").exists()) return false;

        return true;
    }

    /**
     * Reads config JSON of the form
     * {"Themes":[{"pkg_name":…,"text_color":…,"hint_color":…,"font_file":…}]} and turns each entry
     * into Utils.themeSaveModel for the theme at position. With several entries, each one
     * overwrites the previous model, so the last entry wins. A JSONException is printed. Any other
     * exception is swallowed, for example the IllegalArgumentException Color.parseColor throws for
     * an unknown colour string, and the state from earlier entries stays in place.
     */
    public void addDataTODataModel(String str, int position, boolean resetFont) {

        // the config file may be missing, in which case there is nothing to read
        if (str == null || str.length() == 0) return;
        try {
            JSONArray results = new JSONObject(str).getJSONArray("Themes");
            for (int j = 0; j < results.length(); j++) {
                JSONObject jSONObject = results.getJSONObject(j);

                // Both keys get the entry's pkg_name before the model is built, so they are
                // written even if a later colour parse fails.
                PreferenceManager.saveData(activity, "folderName", jSONObject.getString("pkg_name"));
                PreferenceManager.saveData(activity, "evdaLix", jSONObject.getString("pkg_name"));

                // The gif background wins over the webp when both exist. The two constructor calls
                // differ only in that file name; the font path is the theme folder plus font_file.
                if (new File(Data.Theme_Download_Path + staticThemeData.get(position).getName() + "/keyboard_image.gif").exists()) {
                    Utils.themeSaveModel = new ThemeSaveModel(activity, staticThemeData.get(position).getName(), Data.Theme_Download_Path + staticThemeData.get(position).getName() + "/keyboard_image.gif", false, "sd_card", jSONObject.getString("pkg_name"), Color.parseColor(jSONObject.getString("text_color")), Color.parseColor(jSONObject.getString("hint_color")), Data.Theme_Download_Path + staticThemeData.get(position).getName() + "/" + jSONObject.getString("font_file"), false, false, false, PreferenceManager.getBooleanData(activity, "effect_on", false), PreferenceManager.getBooleanData(activity, "prevEnable", true), -1, -1, 255, PreferenceManager.getIntData(activity, "selectedSountID", 0), PreferenceManager.getIntData(activity, "effect_pos", 0), 50, 14, -1, "", "", "", PreferenceManager.getStringData(activity, "effect_path"), Utils.DynamicKeyboardHeight);
                } else {
                    Utils.themeSaveModel = new ThemeSaveModel(activity, staticThemeData.get(position).getName(), Data.Theme_Download_Path + staticThemeData.get(position).getName() + "/keyboard_image.webp", false, "sd_card", jSONObject.getString("pkg_name"), Color.parseColor(jSONObject.getString("text_color")), Color.parseColor(jSONObject.getString("hint_color")), Data.Theme_Download_Path + staticThemeData.get(position).getName() + "/" + jSONObject.getString("font_file"), false, false, false, PreferenceManager.getBooleanData(activity, "effect_on", false), PreferenceManager.getBooleanData(activity, "prevEnable", true), -1, -1, 255, PreferenceManager.getIntData(activity, "selectedSountID", 0), PreferenceManager.getIntData(activity, "effect_pos", 0), 50, 14, -1, "", "", "", PreferenceManager.getStringData(activity, "effect_path"), Utils.DynamicKeyboardHeight);
                }
                // The same model is stored either way; only the last flag passed to setTheme
                // follows resetFont.
                if (resetFont) ThemePrefrenceManager.setTheme(activity, Utils.themeSaveModel, false, true);
                else ThemePrefrenceManager.setTheme(activity, Utils.themeSaveModel, false, false);
            }
        } catch (JSONException unused) {
            unused.printStackTrace();
        } catch (Exception unused3) {
        }
    }

    /**
     * Puts the preference keys back to the non-custom state for asset theme number i: theme_no =
     * i, the background and key names cleared, selected_pos = 0. It then sets the photo in the
     * background. This method never shows progressDialog; it only dismisses it, so it relies on
     * staticThemes having shown it.
     */
    public final void applyDefaultTheme(int i) {

        PreferenceManager.saveData(activity, "folderName", MyThemeFragment.folderName);
        PreferenceManager.saveData(activity, "evdaLixSelected", false);
        PreferenceManager.saveData(activity, "packName", activity.getPackageName());
        Utils.evdaLixSelected = false;
        PreferenceManager.saveData(activity, "DiyActivity.key", false);
        PreferenceManager.saveData(activity, "key_select", false);
        PreferenceManager.saveData(activity, "color_select", false);

        PreferenceManager.saveData(activity, "theme_no", i);
        PreferenceManager.saveData(activity, "bg_name_tmp", "");
        PreferenceManager.saveData(activity, "bg_name", "");
        PreferenceManager.saveData(activity, "key_name", "");
        PreferenceManager.saveData(activity, "key_name_tmp", "");

        PreferenceManager.saveData(activity, "selected_pos", 0);
        // Utils.setPhoto runs off the UI thread. The test activity is launched only after it
        // returns, so the keyboard opens with the new photo already stored.
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {
                PreferenceManager.saveData(activity, "bg_select", false);
                Utils.setPhoto(activity.getApplicationContext(), 0);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // onPostExecute runs on the main thread, so a Handler built with no arguments
                // posts to the main looper. The 200 ms delay gives the dialog dismissal time to
                // finish before the next activity starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(activity, KeyboardOpenTestActivity.class));
                    }
                }, 200);
            }
        }.execute();
    }

    /**
     * Dialog for an installed plugin theme. Unlike getView, it reads Utils.themeSaveModel without
     * a try, so the model and its name must be non-null here. Delete is always allowed, because
     * deleting a plugin means uninstalling its package.
     */
    public final void showThemeDialog(int position) {
        boolean isApplied = false;

        if (Utils.themeSaveModel.getThemeName().equals(staticThemeData.get(position).getName())) {
            isApplied = true;
        }
        String themeName = "";

        // Title rule: every "Keyboard" substring is removed, and default names get " (Default)"
        // appended. "Cute Photo Theme" becomes "Cute Photo Theme (Default)", while "Rose Keyboard"
        // becomes "Rose " with its trailing space kept.
        if (!DefaultThemeNames.contains(staticThemeData.get(position).name)) {
            themeName = staticThemeData.get(position).getName().replace("Keyboard", "");
        } else
            themeName = staticThemeData.get(position).getName().replace("Keyboard", "") + " (Default)";

        ThemeDialog dialog = new ThemeDialog(activity)
                .setAnimationEnable(true)
                .setApplied(isApplied)
                .setAllowDelete(true)
                .setEvdaLix(true)
                .setTitleText(themeName)
                .setImagePath(staticThemeData.get(position).packName, R.drawable.theme_loding1)
                .setApplyListener(themeDialog -> checkFontOnline(position, themeDialog))
                .setEditListener(new ThemeDialog.OnEditListener() {
                    @Override
                    public void onClick(ThemeDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, DiyActivity.class);
                        intent.putExtra("thmeEdit", true);
                        intent.putExtra("position", position);
                        intent.putExtra("fromTheme", "online");
                        intent.putExtra("themeName", staticThemeData.get(position).name);
                        intent.putExtra("packName", staticThemeData.get(position).packName);
                        intent.putExtra("fromDiyList", false);

                        // If the plugin package is gone, resources stays null. Both getString
                        // calls below then throw, the throw is caught, and each colour keeps its
                        // "#000000" default.
                        Resources resources = null;
                        try {
                            resources = activity.getPackageManager().getResourcesForApplication("" + staticThemeData.get(position).packName);
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }

                        String theme_color = "#000000";
                        try {
                            theme_color = resources.getString(resources.getIdentifier("theme_color", "string", staticThemeData.get(position).packName));
                        } catch (Exception ignored) {
                        }

                        String hint_color = "#000000";
                        try {
                            hint_color = resources.getString(resources.getIdentifier("hint_color", "string", staticThemeData.get(position).packName));
                        } catch (Exception ignored) {
                        }

                        // A colour string Color.parseColor rejects skips both extras, so the edit
                        // screen then gets neither colour.
                        try {
                            String col = theme_color;
                            String hcol = hint_color;
                            intent.putExtra("textColor", Color.parseColor(col));
                            intent.putExtra("hintColor", Color.parseColor(hcol));
                        } catch (Exception ignored) {
                        }

                        activity.startActivity(intent);
                    }
                })
                .setShareListener(new ThemeDialog.OnShareListener() {
                    @Override
                    public void onClick(ThemeDialog dialog) {
                        dialog.dismiss();
                        shareApp(activity, staticThemeData.get(position).getName(), staticThemeData.get(position).packName, 0, "online");
                    }
                })
                .setDeleteListener(new ThemeDialog.OnDeleteListener() {
                    @Override
                    public void onClick(ThemeDialog dialog) {
                        dialog.dismiss();
                        showDeleteDialog(position, "plugintheme");
                    }
                });
        dialog.show();

        // Dismissing the dialog also cancels it, so any cancel listener ThemeDialog sets runs on
        // every close path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.cancel();
            }
        });
    }

    /**
     * Asks the R.string.Alert_string question before applying a plugin theme; Yes passes true and
     * No passes false as isCutomFont. The ThemeDialog is passed on so that setOnlineThemes can
     * dismiss it after the theme is stored.
     */
    public void checkFontOnline(int j, final ThemeDialog dialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.Alert_string));

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                setOnlineThemes(j, true, dialog);
            }

        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setOnlineThemes(j, false, dialog);
            }
        });
        builder.create().show();
    }

    /**
     * Same font question for an asset theme. The theme dialog was already dismissed by its apply
     * listener, so staticThemes receives only the position.
     */
    public void checkFontStatic(int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.Alert_string));

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                staticThemes(i, true);
            }

        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                staticThemes(i, false);
            }
        });
        builder.create().show();
    }

    /**
     * Same font question for a storage theme. The alert is dismissed before setTemplatesTheme
     * runs, because that method shows the shared progress dialog.
     */
    public void checkFontTemplate(int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.Alert_string));

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                dialogInterface.dismiss();
                setTemplatesTheme(i, true);
            }

        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i2) {
                dialogInterface.dismiss();
                setTemplatesTheme(i, false);
            }
        });
        builder.create().show();
    }

    /**
     * Custom-layout confirmation that deletes the theme at i. For from "plugintheme" it starts the
     * system uninstall; for any other value it deletes the theme folder from storage. matches
     * takes a regex, but for this plain literal it behaves as an equality test.
     */
    @SuppressLint("WrongConstant")
    public final void showDeleteDialog(final int i, final String from) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.theme_delete_dialog, null);

        RelativeLayout relativeLayout = dialogLayout.findViewById(R.id.leave_layout);
        relativeLayout.setPadding(30, 50, 30, 50);
        builder.setView(dialogLayout);

        RelativeLayout leave_no = dialogLayout.findViewById(R.id.leave_no);
        leave_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteDialog != null && deleteDialog.isShowing())
                    deleteDialog.dismiss();
            }
        });

        RelativeLayout leave_yes = dialogLayout.findViewById(R.id.leave_yes);
        leave_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (deleteDialog != null && deleteDialog.isShowing())
                    deleteDialog.dismiss();

                Log.w("msg", "uninstallAppData getThemeName " + Utils.themeSaveModel.getThemeName());
                Log.w("msg", "uninstallAppData getThemeName " + staticThemeData.get(i).getName());

                // If the theme being uninstalled is the applied one, the keyboard is first reset
                // to the default theme. The row is removed right after the uninstall screen is
                // launched; the outcome of the uninstall is not awaited.
                if (from.matches("plugintheme")) {

                    if (Utils.themeSaveModel.getThemeName().equals(staticThemeData.get(i).getName())) {
                        Utils.setPhoto(activity, 0);
                        ThemePrefrenceManager.setDefaultTheme(activity, true);
                        PreferenceManager.saveData(activity, "evdaLixSelected", false);
                        PreferenceManager.saveData(activity, "diy_bg", false);
                        notifyDataSetChanged();
                    }

                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + staticThemeData.get(i).getPackName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    activity.startActivity(intent);
                    staticThemeData.remove(i);
                    notifyDataSetChanged();
                } else {

                    // The folder is the item path with "/keyboard_image.webp" removed. For
                    // example, ".../Rose/keyboard_image.webp" gives ".../Rose", and that whole
                    // folder is then deleted.
                    String s = staticThemeData.get(i).itemPath.replace("/keyboard_image.webp", "");
                    deleteRecursive(new File(s));

                    // The folder is already deleted at this point; if the theme was the applied
                    // one, the default is restored so the keyboard does not point at removed
                    // files. Exceptions here are ignored so the row is still removed.
                    try {
                        if (Utils.themeSaveModel.getThemeName().equals(staticThemeData.get(i).getName())) {
                            Utils.setPhoto(activity, 0);
                            ThemePrefrenceManager.setDefaultTheme(activity, true);
                            PreferenceManager.saveData(activity, "evdaLixSelected", false);
                            PreferenceManager.saveData(activity, "diy_bg", false);
                            PreferenceManager.saveData(activity, "DiyActivity.key", false);
                        }
                    } catch (Exception ignored) {
                    }
                    staticThemeData.remove(i);
                    notifyDataSetChanged();

                }
            }
        });

        deleteDialog = builder.create();
        deleteDialog.show();

        deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog panel.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. The separator is
     * appended so that a sibling such as "/x/fontsOld/a.ttf" does not match base "/x/fonts". For
     * example, target "/x/fonts/../a.ttf" becomes "/x/a.ttf", which does not start with
     * "/x/fonts/", so the result is false.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete cannot remove
     * a non-empty directory. The boolean results of delete are not checked.
     */
    public void deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (File f : file.listFiles())
                deleteRecursive(f);
        }
        file.delete();
    }

    @Override
    public int getCount() {
        return staticThemeData.size();
    }

    /**
     * Despite the parameter name, packName is config JSON text. The method returns the first
     * entry's pkg_name and, as a side effect, puts its textColor and hintColor extras on the
     * intent. Null or empty input returns null. Steps run in order, so a bad hint colour leaves
     * textColor already set, and a missing pkg_name leaves both colours set but returns null.
     */
    public String getDirectThemePackName(String packName, Intent intent) {
        String s;
        JSONObject jSONObject;
        String str = null;
        if (packName == null || packName.length() == 0) {
            return null;
        }
        try {
            JSONArray results = new JSONObject(packName).getJSONArray("Themes");
            if (results.length() > 0) {
                jSONObject = results.getJSONObject(0);
                intent.putExtra("textColor", Color.parseColor(jSONObject.getString("text_color")));
                intent.putExtra("hintColor", Color.parseColor(jSONObject.getString("hint_color")));
                s = jSONObject.getString("pkg_name");
                str = s;
            }
        } catch (Exception unused) {
        }
        return str;
    }

    @Override
    public Object getItem(int position) {
        return staticThemeData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView through the ViewHolder stored in its tag. isApplied is computed inside a
     * try, so a null Utils.themeSaveModel simply leaves the row unmarked. The row is then drawn by
     * one of three helpers chosen by the model's from and fromAsset fields.
     */
    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_my_theme, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The card is set visible on every bind because recycled views keep whatever state they
        // had before.
        holder.cardView.setVisibility(View.VISIBLE);

        boolean isApplied = false;
        try {
            if (Utils.themeSaveModel.getThemeName().equals(staticThemeData.get(position).getName())) {
                isApplied = true;
            }
        } catch (Exception e) {
        }
        final StaticThemeModel model = (StaticThemeModel) getItem(position);

        if (staticThemeData.get(position).from.equals("template") || (staticThemeData.get(position).from.equals("Diy"))) {
            //Show Save Theme from sd
            handleDiractThemeView(holder, model, position, isApplied);
        } else {

            if (!staticThemeData.get(position).fromAsset) {
                try {
                    //Show installed plugin Theme
                    handleOnlinePluginThemeView(holder, model, position, isApplied);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                //*Show Static Theme
                handleStaticThemeView(holder, model, position, isApplied);
            }
        }

        // The listener is set again on every bind, so a recycled view always acts on its current
        // position.
        final ViewHolder finalView = holder;
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The first branch needs the keyboard both enabled and selected.
                // default_input_method is a flattened component name, and unflattenFromString
                // expands a leading "." class name with the package. The result equals the
                // SimpleIME component only if both package and class match.
                if (isKeyboardEnabled(MyThemeAdapter.this) && new ComponentName(activity, SimpleIME.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(activity.getContentResolver(), "default_input_method")))) {

                    // The size check covers a position captured before a delete shrank the list.
                    // Such a position falls through to the storage-theme branch below.
                    if (position < staticThemeData.size() && !staticThemeData.get(position).from.equals("template") && !staticThemeData.get(position).from.equals("Diy")) {

                        if (!staticThemeData.get(position).fromAsset) {
                            showThemeDialog(position);
                        } else {
                            setStaticTheme(finalView, position);
                        }
                    } else {

                        boolean applied = Utils.themeSaveModel.getThemeName().equals(staticThemeData.get(position).getName());

                        String folder = staticThemeData.get(position).folderName;
                        Log.w("msg", "setTemplateTheme " + folder + "/ThemePreview.webp");

                        // Preview fallback order: album_icon.gif if it exists, else
                        // ThemePreview.webp if it exists, else album_icon.webp, which is used
                        // whether or not it exists.
                        String f = (!new File(folder + "/album_icon.gif").exists() ? new File(folder + "/ThemePreview.webp").exists() ? folder + "/ThemePreview.webp" : folder + "/album_icon.webp" : folder + "/album_icon.gif");

                        String theme = "";
                        boolean allowDel = false;
                        if (!DefaultThemeNames.contains(staticThemeData.get(position).name)) {
                            theme = staticThemeData.get(position).getName().replace("Keyboard", "");
                            allowDel = true;
                        } else
                            theme = staticThemeData.get(position).getName().replace("Keyboard", "") + " (Default)";

                        final ThemeDialog dialog = new ThemeDialog(activity)
                                .setAnimationEnable(true)
                                .setApplied(applied)
                                .setAllowDelete(allowDel)
                                .setTitleText(theme)
                                .setImagePath(f, R.drawable.theme_loding1)
                                .setApplyListener(themeDialog -> {
                                    themeDialog.dismiss();
                                    checkFontTemplate(position);
                                })
                                .setEditListener(new ThemeDialog.OnEditListener() {
                                    @Override
                                    public void onClick(ThemeDialog themeDialog) {
                                        themeDialog.dismiss();
                                        Intent intent = new Intent(activity, DiyActivity.class);
                                        intent.putExtra("thmeEdit", true);
                                        intent.putExtra("position", position);
                                        intent.putExtra("fromTheme", "sdcard");
                                        intent.putExtra("themeName", staticThemeData.get(position).name);
                                        // Reads folderName + "/config.json" and extracts pkg_name.
                                        // getDirectThemePackName also puts the theme's colours on
                                        // this intent. If the config is missing, packName is null
                                        // and no colours are added.
                                        intent.putExtra("packName", getDirectThemePackName(loadJSONFromAsset(staticThemeData.get(position).folderName + "/config"), intent));
                                        intent.putExtra("fromDiyList", false);
                                        activity.startActivity(intent);
                                    }
                                })
                                .setShareListener(new ThemeDialog.OnShareListener() {
                                    @Override
                                    public void onClick(ThemeDialog themeDialog) {
                                        themeDialog.dismiss();
                                        shareApp(activity, staticThemeData.get(position).getName(), staticThemeData.get(position).packName, position, "sdcard");
                                    }
                                })
                                .setDeleteListener(new ThemeDialog.OnDeleteListener() {
                                    @Override
                                    public void onClick(ThemeDialog themeDialog) {
                                        themeDialog.dismiss();
                                        showDeleteDialog(position, "downloadedTheme");
                                    }
                                });
                        dialog.show();

                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                dialog.cancel();
                            }
                        });
                    }
                } else {
                    // The keyboard is enabled but not the current input method, so only the system
                    // input method picker is needed. isFirstSetup is stored as false on this path
                    // and as true on the enable path below.
                    if (isKeyboardEnabled(MyThemeAdapter.this)) {
                        PreferenceManager.saveData(activity, "isFirstSetup", false);
                        new SwitchDialog(activity).setDialogType(3)
                                .setAnimationEnable(true)
                                .setTitleText("Switch My Photo Keyboard ❤ ❤")
                                .setContentText("If You Want to Set This Keyboard ,Then You have must Switch This Keyboard.")
                                .setOtherContentText("")
                                .setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(SwitchDialog keyboard) {
                                        keyboard.dismiss();
                                        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (mInputMethodManager != null) {
                                            mInputMethodManager.showInputMethodPicker();
                                        } else {
                                            Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .show();

                    } else {
                        // Built before the settings screen opens, then sent message 0 after 200
                        // ms. From then on it checks every 200 ms whether the keyboard has been
                        // enabled.
                        final ThemeSwitchHandler themeSwitchHandler = new ThemeSwitchHandler(activity, (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
                        PreferenceManager.saveData(activity, "isFirstSetup", true);
                        new EnableDialog(activity).setDialogType(3)
                                .setAnimationEnable(true)
                                .setTitleText("Enable My Photo Keyboard ❤ ❤")
                                .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                                .setOtherContentText("")
                                .setPositiveListener("Go to Enable", new EnableDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(EnableDialog keyboard) {
                                        keyboard.dismiss();
                                        Log.w("msg", "invokeLanguageAndInputSettings== ");
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        activity.startActivity(intent);
                                        themeSwitchHandler.sendMessageDelayed(themeSwitchHandler.obtainMessage(0), 200);

                                    }
                                })
                                .show();
                    }

                }

            }
        });
        return convertView;
    }

    /**
     * Draws a "template" or "Diy" row from storage. Background paths ending in ".gif" go through
     * ImageRequest and all others through Glide with a placeholder. The delete button is hidden
     * when the pack name contains "extra".
     */
    @SuppressLint("WrongConstant")
    public void handleDiractThemeView(ViewHolder holder, final StaticThemeModel model, final int position, boolean isApplied) {
        //*SDcard Theme

        //Show Share Save Theme
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(activity, model.getName(), model.packName, position, "sdcard");
            }
        });

        //Set Save Theme Name
        holder.titleText.setText(model.getName());

        //Show Save Theme Icon
        if (staticThemeData.get(position).getBgPath().endsWith(".gif")) {
            ImageRequest.create(holder.previewImage)
                    .setTargetFile(new File(staticThemeData.get(position).getBgPath()))
                    .execute();
        } else {
            Glide.with(activity).load(staticThemeData.get(position).getBgPath())
                    .placeholder(R.drawable.theme_loding1)
                    .into(holder.previewImage);
        }

        //Set Save Theme Apply
        if (isApplied) {
            try {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.blackMask.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.blackMask.setVisibility(View.GONE);
        }

        if (model.getPackName().contains("extra")) {
            holder.deleteLayout.setVisibility(View.GONE);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
        }

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(position, "downloadedTheme");
            }
        });

    }

    /**
     * Draws an installed plugin row from that package's resources. It throws NameNotFoundException
     * if the package is not installed and IOException from the preview copy; getView catches both.
     */
    @SuppressLint("WrongConstant")
    public void handleOnlinePluginThemeView(ViewHolder holder, final StaticThemeModel model, int position, boolean isApplied) throws PackageManager.NameNotFoundException, IOException {
        //*Online Theme
        pluginResources = packageManager.getResourcesForApplication(model.packName);
        //album_icon.gif
        id = pluginResources.getIdentifier("album_icon", "raw", model.packName);
        // Id 0 means the plugin has no raw "album_icon", so its drawable of the same name is shown
        // directly.
        if (id == 0) {
            id = pluginResources.getIdentifier("album_icon", "drawable", model.packName);
            holder.previewImage.setImageDrawable(pluginResources.getDrawable(id));
        } else {

            // Raw previews are copied once to Gif_Preview/<package>.gif and reused on later binds.
            // mkdir creates only this last folder, so its parent must already exist.
            String folderName = Data.Theme_Download_Path + "/Gif_Preview/";
            File file_path = new File(folderName);
            if (!file_path.exists()) file_path.mkdir();

            File file = new File(folderName + "/" + model.packName + ".gif");
            if (!file.exists()) {

                InputStream in = pluginResources.openRawResource(id);
                FileOutputStream fout = new FileOutputStream(file.getAbsolutePath());

                int read = -1;
                byte[] buffer = new byte[1024];
                try {
                    // Copies in 1 KB chunks until read returns no bytes. If a read throws, the
                    // partial file is deleted so the exists check above does not treat it as a
                    // finished preview. Closing the output a second time in finally has no effect,
                    // per the Closeable contract.
                    while ((read = in.read(buffer)) > 0) {
                        fout.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    fout.close();
                    file.delete();
                } finally {
                    in.close();
                    fout.close();
                }
            }

            ImageRequest.create(holder.previewImage)
                    .setTargetFile(file)
                    .execute();
        }

        //Set Theme Name
        holder.titleText.setText(model.getName());

        //Set Theme Check Icon
        if (isApplied) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.blackMask.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.blackMask.setVisibility(View.GONE);
        }
        holder.titleText.setText(model.getName());

        //Show Share Theme
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(activity, model.getName(), model.packName, 0, "online");
            }
        });

        //Show Dellete Theme
        holder.deleteLayout.setVisibility(View.VISIBLE);
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(position, "plugintheme");
            }
        });
    }

    /**
     * Draws a theme bundled as an asset. The image type is the text after the last ".", so
     * "theme1.jpg" gives "jpg" and "t.gif" gives "gif". Only jpg goes through Glide and only gif
     * through ImageRequest; any other extension leaves the recycled image as it was.
     */
    @SuppressLint("WrongConstant")
    public void handleStaticThemeView(ViewHolder holdres, final StaticThemeModel model, int position, boolean isApplied) {
        //*Static Theme

        String imageFormatType = staticThemeData.get(position).getItemPath().split("\\.")[staticThemeData.get(position).getItemPath().split("\\.").length - 1];

        holdres.titleText.setText(model.getName());

        if (imageFormatType.equalsIgnoreCase("jpg"))
            try {
                Glide.with(activity).load(Uri.parse(model.getItemPath()))
                        .placeholder(R.drawable.theme_loding1)
                        .into(holdres.previewImage);
            } catch (Exception e) {
            }
        else if (imageFormatType.equalsIgnoreCase("gif")) {
            ImageRequest.create(holdres.previewImage)
                    .setTargetFile(model.getItemPath())
                    .execute();
        }

        if (isApplied) {
            //Show Check Icon
            holdres.checkIcon.setVisibility(View.VISIBLE);
            holdres.blackMask.setVisibility(View.VISIBLE);
        } else {
            holdres.checkIcon.setVisibility(View.GONE);
            holdres.blackMask.setVisibility(View.GONE);
        }

        holdres.titleText.setText(model.getName());

        holdres.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asset themes share through Share_Static_Theme by position; the package argument
                // here is not used on that path.
                shareApp(activity, model.getName(), "com.customekeyboard.iphonekeyboard", position, "static");
            }
        });

        // Asset themes are part of the app and cannot be deleted, so the delete button is always
        // hidden.
        holdres.deleteLayout.setVisibility(View.GONE);
    }

    /**
     * Opens ListEvdaLixActivity. SINGLE_TOP with CLEAR_TOP reuses an existing instance and removes
     * any activities above it instead of stacking a second copy.
     */
    @SuppressLint("WrongConstant")
    public void invokeSetupWizardOfThisIme() {
        final Intent intent = new Intent();
        intent.setClass(activity, ListEvdaLixActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(intent);
    }

    /**
     * Despite its name, reads the file str + ".json" from storage, not from assets. The whole file
     * is memory-mapped read-only and decoded with the platform default charset. A missing file
     * returns null. A null str becomes the path "null.json" by string concatenation.
     */
    public String loadJSONFromAsset(String str) {
        try {
            FileInputStream fis = new FileInputStream(new File(str + ".json"));
            try {
                FileChannel fc = fis.getChannel();
                return Charset.defaultCharset().decode(fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size())).toString();
            } catch (Exception unused) {
                return null;
            } finally {
                fis.close();
            }
        } catch (IOException unused2) {
            return null;
        }
    }

    /**
     * Dismisses the shared progress dialog if it is still showing, because a dialog left showing
     * when its activity is destroyed leaks its window.
     */
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Applies an installed plugin theme. It shows the progress dialog, records the package in
     * Utils and in preferences, fixes the key text size at 6 dp and suggestion_size at 50, and
     * refreshes the fragment's other adapter. It then starts a font download if needed, stores the
     * theme model, and starts photosetonlineTheme, which later dismisses the progress dialog and
     * opens the test screen.
     */
    public void setOnlineThemes(final int j, boolean isCutomFont, final DialogInterface dialogInterface) {

        progressDialog.setTitle("Set Photo");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PreferenceManager.saveData(activity, PreferenceKeys.IMAGE_PREVIEW_COLOR, false);
        Utils.onlineSelectedThemePackageName = ((StaticThemeModel) getItem(j)).packName;
        packName = staticThemeData.get(j).packName;
        evdaLixName = staticThemeData.get(j).name;
        PreferenceManager.saveData(activity, "online_theme_name", evdaLixName);
        Utils.keypadtextSize = (int) Utils.dp2px(activity.getResources(), 6);
        PreferenceManager.saveData(activity, "suggestion_size", 50);

        // MyThemeFragment.customThemeAdapter is a static field read without a null check, so it
        // must be set before any theme is applied.
        MyThemeFragment.customThemeAdapter.notifyDataSetChanged();

        Resources resources = null;
        try {
            resources = activity.getPackageManager().getResourcesForApplication("" + packName);
        } catch (Exception unused) {
        }

        // The font file is named by the plugin's "font_path" string. If the file is not yet in the
        // font folder, DownloadFont is started without waiting for it, so the model below can
        // point at a font that arrives later. A missing resource or package sets fileName to
        // "Default".
        try {
            fileName = resources.getString(resources.getIdentifier("font_path", "string", packName));

            String fileRoot = Data.file_path + Data.font_file_path;
            if (!new File(fileRoot).exists()) {
                new File(Data.file_path + Data.font_file_path).mkdir();
            }

            String folderName = Data.file_path + Data.font_file_path + fileName;
            if (!new File(folderName).exists()) {
                new DownloadFont(fileName).execute();
            }

        } catch (Resources.NotFoundException unused2) {
            fileName = "Default";
        } catch (Exception unused2) {
            fileName = "Default";
        }

        PreferenceManager.saveData(activity, "DiyActivity.key", false);
        PreferenceManager.saveData(activity, "key_select", false);
        PreferenceManager.saveData(activity, "color_select", false);
        PreferenceManager.saveData(activity, "folderName", staticThemeData.get(j).packName);
        PreferenceManager.saveData(activity, "custom_theme", false);
        PreferenceManager.saveData(activity, "bg_name_tmp", "");
        PreferenceManager.saveData(activity, "bg_name", "");
        PreferenceManager.saveData(activity, "key_name_tmp", "");
        PreferenceManager.saveData(activity, "key_name", "");
        // is_custom_font_enabled is written, and set to false, only when the user answered Yes to
        // the font question; a No leaves the stored value unchanged.
        if (isCutomFont)
            PreferenceManager.saveData(activity, "is_custom_font_enabled", false);
        PreferenceManager.saveData(activity, "onlineSelectedThemePackageName", staticThemeData.get(j).packName);

        String name = staticThemeData.get(j).name;
        fullPackName = staticThemeData.get(j).packName;

        Utils.swipeColorCode = -1;

        // Every online theme uses the same background path, Theme_Download_Path +
        // "/keyboard_image.png". What differs between themes is the package name, the colours and
        // the font read from the plugin.
        try {
            Resources resources3 = activity.getPackageManager().getResourcesForApplication("" + fullPackName);

            String theme_color = resources3.getString(resources3.getIdentifier("theme_color", "string", fullPackName));
            String hint_color = resources3.getString(resources3.getIdentifier("hint_color", "string", fullPackName));

            // A plugin without font_path uses "Default", so the font path becomes the font folder
            // + "Default".
            try {
                fileName = resources3.getString(resources3.getIdentifier("font_path", "string", fullPackName));
            } catch (Resources.NotFoundException unused6) {
                fileName = "Default";
            }

            Utils.themeSaveModel = new ThemeSaveModel(activity, name, Data.Theme_Download_Path + "/keyboard_image.png", false, "online", fullPackName, Color.parseColor(theme_color), Color.parseColor(hint_color), (Data.file_path + Data.font_file_path + fileName), false, false, false, PreferenceManager.getBooleanData(activity, "effect_on", false), PreferenceManager.getBooleanData(activity, "prevEnable", true), -1, -1, 255, PreferenceManager.getIntData(activity, "selectedSountID", 0), PreferenceManager.getIntData(activity, "effect_pos", 0), 50, 14, -1, "", "", "", PreferenceManager.getStringData(activity, "effect_path"), Utils.DynamicKeyboardHeight);

            ThemePrefrenceManager.setTheme(activity, Utils.themeSaveModel, true, isCutomFont);

        } catch (Exception e) {

            // Reached if the package or either colour string is missing, or a colour fails to
            // parse. Both colours fall back to black, and fileName keeps its value from the
            // earlier lookup.
            Utils.themeSaveModel = new ThemeSaveModel(activity, name, Data.Theme_Download_Path + "/keyboard_image.png", false, "online", fullPackName, Color.parseColor("#000000"), Color.parseColor("#000000"), (Data.file_path + Data.font_file_path + fileName), false, false, false, PreferenceManager.getBooleanData(activity, "effect_on", false), PreferenceManager.getBooleanData(activity, "prevEnable", true), -1, -1, 255, PreferenceManager.getIntData(activity, "selectedSountID", 0), PreferenceManager.getIntData(activity, "effect_pos", 0), 50, 14, -1, "", "", "", PreferenceManager.getStringData(activity, "effect_path"), Utils.DynamicKeyboardHeight);

            ThemePrefrenceManager.setTheme(activity, Utils.themeSaveModel, true, isCutomFont);
        }

        // The theme dialog is dismissed only after the model is stored and the background task has
        // been started.
        new photosetonlineTheme(j).execute();
        dialogInterface.dismiss();
        notifyDataSetChanged();
    }

    /**
     * Opens the dialog for an asset theme, with delete turned off. A theme counts as applied when
     * the names are equal, except that names equal to a single space are never marked. The preview
     * is the big version of the image, found by swapping "staticTheme" for "staticThemeBigPreview"
     * in the path, so ".../staticTheme/t1.jpg" becomes ".../staticThemeBigPreview/t1.jpg".
     */
    public void setStaticTheme(final ViewHolder viewHolder, final int pos) {

        boolean isApplied = false;

        if (!Utils.themeSaveModel.getThemeName().equals(null) && !Utils.themeSaveModel.getThemeName().equals(" ") && !staticThemeData.get(pos).getName().equals(" "))
            isApplied = Utils.themeSaveModel.getThemeName().equals(staticThemeData.get(pos).getName());

        String themeName = "";

        if (!DefaultThemeNames.contains(staticThemeData.get(pos).name)) {
            themeName = staticThemeData.get(pos).getName().replace("Keyboard", "");
        } else
            themeName = staticThemeData.get(pos).getName().replace("Keyboard", "") + " (Default)";

        Dialog dialog = new ThemeDialog(activity)
                .setAnimationEnable(true)
                .setApplied(isApplied)
                .setAllowDelete(false)
                .setTitleText(themeName)
                .setImagePath(staticThemeData.get(pos).getItemPath().replace("staticTheme", "staticThemeBigPreview"), R.drawable.theme_loding1)
                .setApplyListener(themeDialog -> {
                    themeDialog.dismiss();
                    checkFontStatic(pos);
                })
                .setEditListener(new ThemeDialog.OnEditListener() {
                    @Override
                    public void onClick(ThemeDialog dialog) {

                        dialog.dismiss();

                        Intent intent = new Intent(activity, DiyActivity.class);
                        intent.putExtra("thmeEdit", true);
                        intent.putExtra("position", pos);
                        intent.putExtra("fromTheme", "static");
                        intent.putExtra("fromDiyList", false);

                        // Asset themes carry no colour data, so the edit screen starts with white
                        // text and hint colours.
                        intent.putExtra("textColor", Color.parseColor("#ffffff"));
                        intent.putExtra("hintColor", Color.parseColor("#ffffff"));
                        activity.startActivity(intent);
                    }
                })
                .setShareListener(new ThemeDialog.OnShareListener() {
                    @Override
                    public void onClick(ThemeDialog dialog) {
                        dialog.dismiss();
                        shareApp(activity, staticThemeData.get(pos).getName(), "com.customekeyboard.iphonekeyboard", pos, "static");

                    }
                });

        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.cancel();
            }
        });
    }

    /**
     * Applies a storage theme only when all 21 files checked by CheckZIPisReady exist; otherwise
     * it shows a toast. It stores the background and flags, reads the theme's config.json through
     * addDataTODataModel, then stores every key and icon path in the background before opening the
     * test screen.
     */
    @SuppressLint("WrongConstant")
    public void setTemplatesTheme(final int position, boolean isCutomFont) {

        progressDialog.setTitle("Set Photo");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        MyThemeFragment.customThemeAdapter.notifyDataSetChanged();
        Log.w("msg", "setTemplateTheme " + staticThemeData.get(position).getName());

        if (CheckZIPisReady(staticThemeData.get(position).getName())) {

            // The gif background is used when present; otherwise the webp. The same path goes into
            // both keyboard_bg_path and iv_img_bg.
            if (!new File(Data.Theme_Download_Path + staticThemeData.get(position).getName() + "/keyboard_image.gif").exists()) {

                PreferenceManager.saveData(activity, "keyboard_bg_path", (Data.Theme_Download_Path + staticThemeData.get(position).getName() + "/keyboard_image.webp"));
                PreferenceManager.saveData(activity, "iv_img_bg", (Data.Theme_Download_Path + staticThemeData.get(position).getName() + "/keyboard_image.webp"));
            } else {
                PreferenceManager.saveData(activity, "keyboard_bg_path", (Data.Theme_Download_Path + staticThemeData.get(position).getName() + "/keyboard_image.gif"));
                PreferenceManager.saveData(activity, "iv_img_bg", (Data.Theme_Download_Path + staticThemeData.get(position).getName() + "/keyboard_image.gif"));
            }

            PreferenceManager.saveData(activity, PreferenceKeys.IMAGE_PREVIEW_COLOR, false);
            PreferenceManager.saveData(activity, "evdaLixSelected", true);
            PreferenceManager.saveData(activity, "diy_bg", false);
            PreferenceManager.saveData(activity, "DiyActivity.key", false);
            PreferenceManager.saveData(activity, "custom_theme", true);

            PreferenceManager.saveData(activity, "bg_name_tmp", "");
            PreferenceManager.saveData(activity, "bg_name", "");
            PreferenceManager.saveData(activity, "key_name_tmp", "");
            PreferenceManager.saveData(activity, "key_name", "");

            if (isCutomFont)
                PreferenceManager.saveData(activity, "is_custom_font_enabled", false);


            // Stays null when no folder under Theme_Download_Path has the theme's exact name.
            // loadJSONFromAsset then reads "null.json", and if that returns null,
            // addDataTODataModel returns without changing the model.
            final String[] strArr = new String[1];

            File dir = new File(Data.Theme_Download_Path);
            File[] subDir = dir.listFiles();
            if (dir.listFiles().length > 0) {
                for (int i1 = 0; i1 < subDir.length; i1++) {
                    File[] files1 = subDir[i1].listFiles();

                    // Theme names must match folder names exactly. The matching folder also
                    // becomes custom_theme_path.
                    if (staticThemeData.get(position).getName().equals(subDir[i1].getName())) {
                        String path = Data.Theme_Download_Path + subDir[i1].getName();
                        strArr[0] = path + "/config";
                        PreferenceManager.saveData(activity, "custom_theme_path", path);
                    }
                }
            }

            String str = loadJSONFromAsset(strArr[0]);
            addDataTODataModel(str, position, isCutomFont);

            new AsyncTask<Void, Void, Void>() {

                @Override
                public Void doInBackground(Void... voids) {

                    // Each key path below matches one of the files CheckZIPisReady required. For
                    // example, "Rose" gives Theme_Download_Path + "Rose/key_unpresed.png" under
                    // key_unpresed_bitmap.
                    String themeName = staticThemeData.get(position).getName();
                    PreferenceManager.saveData(activity, "from_key", "sdcard");
                    PreferenceManager.saveData(activity, "from_bg", "sdcard");

                    PreferenceManager.saveData(activity, "key_unpresed_bitmap", Data.Theme_Download_Path + themeName + "/" + "key_unpresed.png");
                    PreferenceManager.saveData(activity, "key_presed_bitmap", Data.Theme_Download_Path + themeName + "/" + "key_presed.png");
                    PreferenceManager.saveData(activity, "del_unpresed_bitmap", Data.Theme_Download_Path + themeName + "/" + "delkey_unpresed.png");
                    PreferenceManager.saveData(activity, "delkey_presed_bitmap", Data.Theme_Download_Path + themeName + "/" + "delkey_presed.png");
                    PreferenceManager.saveData(activity, "dot_unpresed_bitmap", Data.Theme_Download_Path + themeName + "/" + "dotkey_unpresed.png");
                    PreferenceManager.saveData(activity, "dotkey_presed_bitmap", Data.Theme_Download_Path + themeName + "/" + "dotkey_presed.png");
                    PreferenceManager.saveData(activity, "spacekey_presed", Data.Theme_Download_Path + themeName + "/" + "spacekey_presed.png");
                    PreferenceManager.saveData(activity, "spacekey_unpresed", Data.Theme_Download_Path + themeName + "/" + "spacekey_unpresed.png");

                    PreferenceManager.saveData(activity, "ic_menu", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_menu11.webp");
                    PreferenceManager.saveData(activity, "ic_zoom", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_zoom11.webp");
                    PreferenceManager.saveData(activity, "ic_user", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_user11.webp");
                    PreferenceManager.saveData(activity, "ic_glf", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_glf11.webp");
                    PreferenceManager.saveData(activity, "ic_theme", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_theme11.webp");
                    PreferenceManager.saveData(activity, "ic_fancy", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_fancy11.webp");
                    PreferenceManager.saveData(activity, "ic_setting", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_setting11.webp");
                    PreferenceManager.saveData(activity, "ic_emoji", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_emoji11.webp");
                    PreferenceManager.saveData(activity, "ic_art", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_art11.webp");
                    PreferenceManager.saveData(activity, "ic_volume", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_volume11.webp");
                    PreferenceManager.saveData(activity, "ic_voice", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_voice11.webp");
                    PreferenceManager.saveData(activity, "ic_keyboard", Data.Theme_Download_Path + themeName + "/" + "Top_Icons/ic_keyboard11.webp");
                    PreferenceManager.saveData(activity, "popup_bg", Data.Theme_Download_Path + themeName + "/" + "popup_bg.png");

                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The task can finish after the activity is gone, so the dialog is touched and
                    // the next screen opened only while the activity still exists. The dismiss is
                    // also wrapped in a try, so a failure there does not stop the launch.
                    if (!activity.isDestroyed()) {
                        try {
                            if (!activity.isFinishing() && !isCancelled())
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        notifyDataSetChanged();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(new Intent(activity, KeyboardOpenTestActivity.class));
                            }
                        }, 200);
                    }
                }
            }.execute();
        } else {
            Toast.makeText(activity, "Failed To Set Photo Try Again later ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches sharing on from: "static" shares by position, "online" shares by plugin package,
     * and "sdcard" shares by position. Any other value, including null, does nothing. "all" is
     * passed as the share target, which means no package is set on the share intent.
     */
    @SuppressLint("WrongConstant")
    public void shareApp(Context context, String fileName, String fileDestination, int pos, String from) {
        if (from != null && from.matches("static")) {
            new Share_Static_Theme(context, pos, "all").execute();
        } else if (from != null && from.matches("online")) {
            new Share_Online_Theme(context, fileName, fileDestination, "all").execute();
        } else if (from != null && from.matches("sdcard")) {
            new Share_SDcard_Theme(context, pos, fileName, fileDestination, "all").execute();
        }
    }

    /**
     * Applies an asset theme. applyDefaultTheme stores theme_no = position and, in its background
     * task, later dismisses the progress dialog shown here and opens the test screen.
     * ThemePrefrenceManager.setDefaultTheme runs on the UI thread while that task may still be
     * running.
     */
    public void staticThemes(final int position, boolean isCutomFont) {

        progressDialog.setTitle("Set Photo");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        MyThemeFragment.customThemeAdapter.notifyDataSetChanged();
        applyDefaultTheme(position);

        if (isCutomFont)
            PreferenceManager.saveData(activity, "is_custom_font_enabled", false);

        ThemePrefrenceManager.setDefaultTheme(activity, isCutomFont);

        notifyDataSetChanged();
    }

    // Polls every 200 ms until this keyboard is enabled, then opens the theme list.
    public final class ThemeSwitchHandler extends LeakGuardHandlerWrapper<Context> {
        public final InputMethodManager inputMethodManager;

        public ThemeSwitchHandler(Context context, @NonNull InputMethodManager imm) {
            super(context);
            inputMethodManager = imm;
        }

        /**
         * Only message 0 is handled. Each poll checks the enabled state directly and posts another
         * 0 after 200 ms until the keyboard is enabled. At that point it opens the theme list and
         * no further message is posted.
         */
        @Override
        public void handleMessage(Message msg) {

            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        final boolean inputMethodEnabled = UncachedInputMethodManagerUtils.isThisImeEnabled(activity, inputMethodManager);
                        if (inputMethodEnabled) {
                            invokeSetupWizardOfThisIme();
                        } else {
                            sendMessageDelayed(obtainMessage(0), 200);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Background part of applying a plugin theme, started by setOnlineThemes after the model is
     * stored. It marks the plugin as selected in preferences and sets the photo from the plugin
     * package. Afterwards it dismisses the shared progress dialog and opens the test screen after
     * 100 ms.
     */
    public class photosetonlineTheme extends AsyncTask<Void, Void, Void> {
        public int position;

        public photosetonlineTheme(int j) {
            this.position = j;
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Void doInBackground(Void... voids) {
            if (isCancelled()) return null;
            // String.valueOf turns a null MyThemeFragment.packName into the text "null" instead of
            // throwing.
            PreferenceManager.saveData(activity, "packName", String.valueOf(MyThemeFragment.packName));
            PreferenceManager.saveData(activity, "evdaLixSelected", true);
            PreferenceManager.saveData(activity, "folderName", staticThemeData.get(position).packName);
            PreferenceManager.saveData(activity, "evdaLix", staticThemeData.get(position).packName);
            PreferenceManager.saveData(activity, "selected_pos", -1);
            PreferenceManager.saveData(activity, "bg_select", false);
            PreferenceManager.saveData(activity, "key_select", false);
            // The slow photo work runs last, after every preference flag is written.
            Utils.setPhotoFromEvdaLix(activity.getApplicationContext(), staticThemeData.get(position).packName);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, KeyboardOpenTestActivity.class));
                }
            }, 100);
        }
    }

    /**
     * Downloads a font by name into the font folder. Nothing waits for the result: doInBackground
     * always returns null, and failures are only logged.
     */
    public class DownloadFont extends AsyncTask<Integer, String, String> {

        public String fileName;
        /**
         * Byte count of the last read; -1 once the stream ends.
         */
        public int dt;

        public DownloadFont(String name) {
            this.fileName = name;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(Integer... integers) {
            File partial = null;
            URLConnection con = null;
            InputStream in = null;
            FileOutputStream fout = null;
            try {
                File fontDir = new File(Data.file_path + Data.font_file_path);
                File target = new File(Data.file_path + Data.font_file_path + fileName);
                // Names that resolve outside the font folder, such as "../x.ttf", end the task
                // before any network access.
                if (!isInsideFolder(fontDir, target)) {
                    return null;
                }

                URL u = new URL("http://fonts.example/DIYFonts/" + fileName);
                con = u.openConnection();
                con.connect();

                // Used as the divisor for the percentage below. For example, after 50000 of 200000
                // bytes, total * 100 / 200000 gives 25.
                int lenghtOfFile = con.getContentLength();

                // download the file
                in = new BufferedInputStream(con.getInputStream(), 8192);

                // Output stream
                partial = target;
                // partial points at the target from the moment the file is opened. It is cleared
                // only after every byte is written and the stream is closed. If anything fails
                // earlier, finally deletes the truncated file, so the exists check in
                // setOnlineThemes does not take it for a finished font.
                fout = new FileOutputStream(target);
                byte[] data = new byte[1024];

                long total = 0;
                while ((dt = in.read(data)) != -1) {
                    total += dt;
                    // writing data to file
                    int progress = (int) (total * 100 / lenghtOfFile);
                    publishProgress("" + progress);
                    fout.write(data, 0, dt);
                }
                fout.flush();
                fout.close();
                partial = null;
                in.close();
            } catch (Exception e) {
                Log.w("msg", "DownloadFont failed " + fileName, e);
            } finally {
                // Streams already closed on success are closed again here, which has no effect,
                // per the Closeable contract. The HTTP connection is released with disconnect only
                // when it is an HttpURLConnection.
                try {
                    if (fout != null) fout.close();
                } catch (IOException ignored) {
                }
                try {
                    if (in != null) in.close();
                } catch (IOException ignored) {
                }
                if (con instanceof HttpURLConnection) ((HttpURLConnection) con).disconnect();
                if (partial != null) partial.delete();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }

    /**
     * Builds a framed share image from the storage theme at Pos. The background image is scaled to
     * the mask drawable's size, drawn onto a canvas the size of the frame drawable, and the frame
     * is drawn over it. The result is saved to MediaStore, and the image is shared if that worked,
     * otherwise plain text.
     */
    public class Share_SDcard_Theme extends AsyncTask<Void, Void, Uri> {
        public String shareTo;
        public Context context;
        public Uri resultUri;
        public int Pos;

        public Share_SDcard_Theme(Context con, int pos, String file, String packName, String postiton) {
            this.shareTo = postiton;
            context = con;
            Pos = pos;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Uri doInBackground(Void... voids) {
            Bitmap frame, mask, result;
            Paint paint;

            // A missing background file skips the drawing, so resultUri stays null and
            // onPostExecute falls back to a text-only share.
            if (new File(staticThemeData.get(Pos).bgPath).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(staticThemeData.get(Pos).bgPath).getAbsolutePath());

                mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_mask_2);

                bitmap = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), true);

                frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_frame);
                result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                paint = new Paint(1);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // The scaled background is placed at 56% of the canvas width and 39.7% of its
                // height. For a 1000 by 2000 frame, that is offset (560, 794).
                float width = (float) ((canvas.getWidth() * 56.0) / 100);
                float height = (float) ((canvas.getHeight() * 39.7) / 100);

                try {
                    canvas.drawBitmap(bitmap, width, height, null);
                    canvas.drawBitmap(frame, 0, 0, null);

                    // insertImage returns null when saving fails, and Uri.parse(null) throws. The
                    // catch leaves resultUri null, which leads to the text-only share.
                    resultUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), result, "title", null));
                } catch (Exception | OutOfMemoryError e) {
                }
            }
            return resultUri;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);

            Intent videoShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The share target "all" leaves the intent open to any app; any other value is used as
            // the receiving package.
            if (!this.shareTo.matches("all")) {
                videoShareIntent.setPackage(shareTo);
            }

            // With an image, the intent carries both the stream and the text. Without one, it
            // falls back to text/plain with the same message.
            if (uri != null) {
                try {
                    videoShareIntent.setType("image/*");
                    videoShareIntent.putExtra(Intent.EXTRA_TEXT, context.getApplicationContext().getResources().getString(R.string.share_text1) + context.getString(R.string.app_name) + context.getResources().getString(R.string.app_name2) + "\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard");
                    videoShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(videoShareIntent);

                } catch (OutOfMemoryError | Exception outOfMemoryError) {
                    Toast.makeText(context, "Share File Faild", Toast.LENGTH_LONG).show();
                }
            } else {
                videoShareIntent.setType("text/plain");
                videoShareIntent.putExtra(Intent.EXTRA_TEXT, context.getApplicationContext().getResources().getString(R.string.share_text1) + context.getString(R.string.app_name) + context.getResources().getString(R.string.app_name2) + "\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard");
                context.startActivity(videoShareIntent);
            }
        }
    }

    /**
     * Share image for an installed plugin theme, built from the plugin's "album_icon" drawable
     * with the same frame layout as the storage share. A missing package or a plugin without that
     * drawable returns a null Uri, so only text is shared.
     */
    public class Share_Online_Theme extends AsyncTask<Void, Void, Uri> {
        public String shareTo, packageName;
        public Context context;
        public Uri resultUri;

        public Share_Online_Theme(Context con, String file, String packName, String postiton) {
            this.shareTo = postiton;
            context = con;
            packageName = packName;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Uri doInBackground(Void... voids) {
            Resources pluginResources1 = null;
            try {
                pluginResources1 = context.getPackageManager().getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                return resultUri;
            }

            // Only the drawable form is checked here, so a plugin that has just the raw
            // "album_icon" also falls back to a text share.
            int icon = pluginResources1.getIdentifier("album_icon", "drawable", packageName);

            if (icon != 0) {
                Bitmap frame, mask, result;
                Paint paint;
                Bitmap bitmap = BitmapFactory.decodeResource(pluginResources1, pluginResources1.getIdentifier("album_icon", "drawable", packageName));

                mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_mask_2);

                bitmap = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), true);

                frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_frame);
                result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);

                paint = new Paint(1);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                float width = (float) ((canvas.getWidth() * 56.0) / 100);
                float height = (float) ((canvas.getHeight() * 39.7) / 100);

                try {
                    canvas.drawBitmap(bitmap, width, height, null);
                    canvas.drawBitmap(frame, 0, 0, null);

                    resultUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), result, "title", null));
                } catch (Exception | OutOfMemoryError unused6) {
                }

            }
            return resultUri;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            Intent videoShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            if (!this.shareTo.matches("all")) {
                videoShareIntent.setPackage(shareTo);
            }

            if (uri != null) {
                try {
                    videoShareIntent.setType("image/*");
                    videoShareIntent.putExtra(Intent.EXTRA_TEXT, context.getApplicationContext().getResources().getString(R.string.share_text1) + context.getString(R.string.app_name) + context.getResources().getString(R.string.app_name2) + "\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard");
                    videoShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(videoShareIntent);

                } catch (OutOfMemoryError | Exception outOfMemoryError) {
                    Toast.makeText(context, "Share File Faild", Toast.LENGTH_LONG).show();
                }
            } else {
                videoShareIntent.setType("text/plain");
                videoShareIntent.putExtra(Intent.EXTRA_TEXT, context.getApplicationContext().getResources().getString(R.string.share_text1) + context.getString(R.string.app_name) + context.getResources().getString(R.string.app_name2) + "\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard");
                context.startActivity(videoShareIntent);
            }
        }
    }

    /**
     * Share image for an asset theme. The image is read by taking entry Position of the
     * "staticTheme" asset listing, so list positions must line up with that listing's order. An
     * index out of range, or any decode failure, is caught and leads to a text-only share.
     */
    public class Share_Static_Theme extends AsyncTask<Void, Void, Uri> {
        public String shareTo;
        public Context context;
        public Uri resultUri;
        public int Position;

        public Share_Static_Theme(Context con, int pos, String postiton) {
            this.shareTo = postiton;
            Position = pos;
            context = con;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            Intent videoShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            if (!this.shareTo.matches("all")) {
                videoShareIntent.setPackage(shareTo);
            }
        }

        @Override
        public Uri doInBackground(Void... voids) {
            Bitmap frame, mask, result;
            Paint paint;

            try {
                String[] mFileList = context.getAssets().list("staticTheme");
                // The file name from the asset listing is appended to a fixed content Uri, and the
                // bitmap is loaded through the content resolver.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse("content://my.photo.picture.keyboard.keyboard.theme/staticTheme/" + mFileList[Position]));

                mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_mask_2);

                bitmap = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), true);

                frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_frame);
                result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                paint = new Paint(1);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                float width = (float) ((canvas.getWidth() * 56.0) / 100);
                float height = (float) ((canvas.getHeight() * 39.7) / 100);

                try {
                    canvas.drawBitmap(bitmap, width, height, null);
                    canvas.drawBitmap(frame, 0, 0, null);

                    resultUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), result, "title", null));
                } catch (Exception | OutOfMemoryError unused6) {
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception | OutOfMemoryError ignored) {
            }
            return resultUri;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);

            // The intent's stream is resultUri, which holds the same value as uri here. This share
            // also sets a "Keyboard Theme" subject and uses the share_text string instead of the
            // app-name text used by the other two shares.
            if (uri != null) {
                try {
                    Intent videoShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    videoShareIntent.setType("image/*");
                    videoShareIntent.putExtra(Intent.EXTRA_STREAM, resultUri);
                    videoShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Keyboard Theme");
                    videoShareIntent.putExtra(Intent.EXTRA_TEXT, context.getApplicationContext().getResources().getString(R.string.share_text) + "\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard");
                    context.startActivity(videoShareIntent);

                } catch (Resources.NotFoundException unused1) {
                    Toast.makeText(context, "Share File Faild", Toast.LENGTH_LONG).show();
                } catch (Exception | OutOfMemoryError unused2) {
                    Toast.makeText(context, "Share File Faild", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Keyboard Theme");
                i.putExtra(Intent.EXTRA_TEXT, context.getApplicationContext().getResources().getString(R.string.share_text) + "\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard");
                context.startActivity(i);
            }
        }
    }

    /**
     * Posts pkg_id and the stored app version code as form fields to the URL given as the first
     * execute argument. Socket and connect timeouts are both 5 seconds.
     */
    public class SetUserHit extends AsyncTask<String, String, String> {
        public String pkgId;

        public SetUserHit(String pkgId) {
            this.pkgId = pkgId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            HttpEntityEnclosingRequestBase httpPost = new HttpPost(strings[0]);
            HttpParams httpParameters = defaultHttpClient.getParams();
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            ArrayList arrayList = new ArrayList(2);
            arrayList.add(new BasicNameValuePair("pkg_id", "" + pkgId));
            arrayList.add(new BasicNameValuePair("version", "" + PreferenceManager.getStringData(activity, PreferenceKeys.APP_VERSION_CODE)));
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(arrayList));
                HttpEntity entity = defaultHttpClient.execute(httpPost).getEntity();
                // Returns the trimmed response body, or null when the response has no entity or an
                // encoding, protocol or IO error occurs.
                return entity != null ? EntityUtils.toString(entity).trim() : null;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }

    /**
     * Holds the views of one item_my_theme row. getView keeps it in the row's tag, so the
     * findViewById lookups run only once per inflated view even though this is a ListView adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public MaterialRippleLayout deleteLayout;
        public ImageView previewImage;
        public ImageView checkIcon;
        public MaterialRippleLayout shareLayout;
        public TextView titleText;
        public ImageView blackMask;

        public ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardviewTheme);
            deleteLayout = view.findViewById(R.id.delele_theme_layout);
            previewImage = view.findViewById(R.id.imageView1);
            checkIcon = view.findViewById(R.id.iv_checkbox);
            RelativeLayout layout = view.findViewById(R.id.liner1);
            shareLayout = view.findViewById(R.id.share__theme_layout);
            titleText = view.findViewById(R.id.textView1);
            blackMask = view.findViewById(R.id.rl_black_mask);
        }
    }

}
