/*
 * Shows a short list of saved DIY keyboard themes. The first three rows show a preview, the name,
 * a share button and a delete button; a fourth row, when present, opens DiyThemeListActivity.
 * Tapping a card opens ThemeOptionsClickListener's dialog, and its Apply path ends in setDiyTheme.
 * setDiyTheme first checks that this app's IME is enabled and is the default. If it is, it copies
 * the theme's key images and paths into preferences, loads the theme's config JSON through
 * addDataTODataModelDiy and opens KeyboardOpenTestActivity. If it is not, it either asks the user
 * to switch keyboards or sends them to input settings and polls until the IME is enabled.
 * Utils.themeSaveModel is the shared record of the current theme, matched by name to mark the
 * applied card and to reset to the default theme when that theme is deleted.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.guardanis.imageloader.ImageRequest;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.EnableDialog;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Fragment.MyThemeFragment;
import com.seltetra.theme_keyboard.LeakGuardHandlerWrapper;
import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.Model.StaticThemeModel;
import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.UncachedInputMethodManagerUtils;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyThemeListActivity;
import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;

import app.nav.util.CommonHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomThemeAdapter extends RecyclerView.Adapter<CustomThemeAdapter.ViewHolder> {

    /**
     * Holds one slot per theme passed to the constructor. For GIF themes, Share_SDcard_Theme reads
     * the entry at the row's position and merges it under the background image.
     */
    public Bitmap[] gifFrames;

    /**
     * onBindViewHolder uses the first entry as the Glide placeholder while a preview loads.
     */
    public int[] loadingPlaceholders = new int[]{
            R.drawable.theme_loding1, R.drawable.theme_loding2, R.drawable.theme_loding3, R.drawable.theme_loding4, R.drawable.theme_loding5, R.drawable.theme_loding6, R.drawable.theme_loding7, R.drawable.theme_loding8, R.drawable.theme_loding9, R.drawable.theme_loding10, R.drawable.theme_loding11, R.drawable.theme_loding12, R.drawable.theme_loading13, R.drawable.theme_loding14, R.drawable.theme_loding15, R.drawable.theme_loding16, R.drawable.theme_loding17, R.drawable.theme_loding18, R.drawable.theme_loding19, R.drawable.theme_loding20
    };

    /**
     * gifFrames is sized from the list at construction. Rows removed later do not change its
     * length.
     */
    public CustomThemeAdapter(Activity activity, ArrayList<StaticThemeModel> arrayList) {
        this.activity = activity;
        this.themes = arrayList;
        this.progressDialog = new ProgressDialog(activity);
        this.gifFrames = new Bitmap[arrayList.size()];
    }



    /**
     * Every row uses the same item_my_theme layout, so the view type i plays no part.
     * onBindViewHolder switches rows between the preview layout and the "more" layout.
     */
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated without attaching it to the parent, as RecyclerView requires;
        // RecyclerView adds it itself.
        return new ViewHolder(CommonHelpers.inflateLayout(viewGroup,R.layout.item_my_theme,viewGroup,false));
    }

    /**
     * Used as the context for preferences, dialogs and every activity this adapter starts.
     */
    public Activity activity;
    /**
     * The list that backs the adapter. showDeleteDialog removes entries from it, and row positions
     * index into it directly.
     */
    public ArrayList<StaticThemeModel> themes;
    /**
     * Shown with a "Loading..." message while setDiyTheme copies a theme's resources, and
     * dismissed before that method returns.
     */
    public ProgressDialog progressDialog;

    /**
     * Turns the list of enabled input methods into text and checks whether it contains this app's
     * package name, so any enabled entry whose text includes the package name counts. A failure
     * while querying leaves the empty string, which gives false.
     */
    @SuppressLint({"WrongConstant"})
    public final boolean isKeyboardEnabled() {
        String str = "";
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            str = inputMethodManager.getEnabledInputMethodList().toString();
            Log.w("msg", "KeyboardIsEnabled list " + str);
        } catch (Exception unused) {
            str = "";
        }
        return str.contains(this.activity.getPackageName());
    }

    /**
     * Reads the theme's config JSON and makes it the current theme. An empty string does nothing.
     * pkg_name is saved to "folderName" and "evdaLix" before the other fields are read. If a
     * later field is missing, the JSONException handler resets "folderName" to the app package,
     * but "evdaLix" keeps the new value.
     */
    public void addDataTODataModelDiy(String str, int i, boolean isThemeApply) {
        // A null string, which loadJSONFromAsset returns when the read fails, throws here.
        // setDiyTheme catches that, so nothing is saved.
        if (str.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // Only NullPointerException is caught here. A missing pkg_name throws
                // JSONException and goes straight to the outer handler, before either key is
                // written.
                try {
                    PreferenceManager.saveData(this.activity, "folderName", jsonObject.getString("pkg_name"));
                    PreferenceManager.saveData(this.activity, "evdaLix", jsonObject.getString("pkg_name"));
                } catch (NullPointerException unused) {
                }
                // Only pkg_name, text_color, hint_color and font_path come from the JSON; all
                // other values come from the list model at i. The saved name is the model's name,
                // and the applied markers and deletion compare against that name.
                ThemeSaveModel themeSaveModel = new ThemeSaveModel(this.activity, this.themes.get(i).getName(), this.themes.get(i).itemPath, true, "diy", jsonObject.getString("pkg_name"), jsonObject.getInt("text_color"), jsonObject.getInt("hint_color"), jsonObject.getString("font_path"), this.themes.get(i).isPreviewColorChange, this.themes.get(i).menu_color_check_save, this.themes.get(i).text_shadow, this.themes.get(i).effect_on, this.themes.get(i).prevEnable, this.themes.get(i).live_preview_color, this.themes.get(i).menu_color_final, this.themes.get(i).KeyTrans, this.themes.get(i).selectedSountID, this.themes.get(i).effect_pos, this.themes.get(i).suggestiontextsize, this.themes.get(i).textsize, this.themes.get(i).text_shadow_value, this.themes.get(i).keyboard_gif_bigPreview, this.themes.get(i).keyboard_gif_smallPreview, this.themes.get(i).gif_bg_image, this.themes.get(i).effect_path,this.themes.get(i).keyboardHeight);
                // The global is set before setTheme runs, so a later rebind of the rows sees this
                // theme as applied even if setTheme fails.
                Utils.themeSaveModel = themeSaveModel;
                // The two branches differ only in the last flag given to setTheme, which is
                // isThemeApply itself.
                if (isThemeApply) {
                    ThemePrefrenceManager.setTheme(this.activity, themeSaveModel, false, true);
                } else {
                    ThemePrefrenceManager.setTheme(this.activity, themeSaveModel, false, false);
                }
            } catch (JSONException e) {
                // The JSON is bad or a field is missing: "folderName" goes back to the app's own
                // package name.
                PreferenceManager.saveData(this.activity, "folderName", this.activity.getPackageName());
            } catch (Exception unused2) {
            }
        }
    }

    /**
     * str is the theme's item path and str2 its GIF background image. For "x.gif" or an empty
     * path, both keyboardGif_bg_image and keyboard_bg_path are saved; for "x.png", only
     * keyboard_bg_path is saved. A null str throws at equals, and the handler saves
     * Data.Diy_Default_Bg_Path.
     */
    public final void saveKeyboardBackground(String str, String str2) {
        try {
            if (str.equals("") || str.endsWith(".gif")) {
                PreferenceManager.saveData(this.activity, "keyboardGif_bg_image", str2);
                PreferenceManager.saveData(this.activity, "keyboard_bg_path", str);
                return;
            }
            PreferenceManager.saveData(this.activity, "keyboard_bg_path", str);
        } catch (Exception unused) {
            PreferenceManager.saveData(this.activity, "keyboard_bg_path", Data.Diy_Default_Bg_Path);
        }
    }

    /**
     * Kept as a field so the Yes and No buttons can close the dialog. Each call to
     * showDeleteDialog replaces it.
     */
    public AlertDialog deleteDialog;

    /**
     * Asks for confirmation, then deletes the theme at row i. String.matches treats "plugintheme"
     * as a regex with no special characters, so it matches that exact text. Callers in this
     * document pass "Diy", which takes the folder-deletion branch.
     */
    @SuppressLint({"WrongConstant"})
    public final void showDeleteDialog(final int i, final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.theme_delete_dialog, null);
        RelativeLayout relativeLayout = inflate.findViewById(R.id.leave_layout);
        // The padding values are raw pixels, not dp.
        relativeLayout.setPadding(30, 50, 30, 50);
        builder.setView(inflate);
        ((RelativeLayout) inflate.findViewById(R.id.leave_no)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
        ((RelativeLayout) inflate.findViewById(R.id.leave_yes)).setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }

                try {
                    // Plugin branch. If this theme is applied, the keyboard first goes back to the
                    // default theme and the DIY flags are cleared. Then the system uninstall
                    // screen opens for packName, and the row is dropped at once without waiting
                    // for the uninstall result.
                    if (type.matches("plugintheme")) {
                        // A null Utils.themeSaveModel throws here. The catch below only prints it,
                        // so nothing is removed.
                        if (Utils.themeSaveModel.getThemeName().equals(themes.get(i).getName())) {
                            Utils.setPhoto(activity,0);
                            ThemePrefrenceManager.setDefaultTheme(activity, true);

                            PreferenceManager.saveData(CustomThemeAdapter.this.activity, "evdaLixSelected", false);
                            PreferenceManager.saveData(CustomThemeAdapter.this.activity, "diy_bg", false);

                            notifyDataSetChanged();

                        }

                        Uri packageURI = Uri.parse("package:" + themes.get(i).getPackName());
                        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(uninstallIntent);


                        themes.remove(i);
                        notifyDataSetChanged();
                        return;
                    }

                    // DIY branch: the theme's folder is deleted from disk before the applied
                    // check. A failure inside deleteRecursive skips the rest through the catch,
                    // and the row stays in the list.
                    deleteRecursive(new File(themes.get(i).folderName));
                    if (Utils.themeSaveModel.getThemeName().equals(themes.get(i).getName())) {
                        Utils.setPhoto(activity,0);
                        ThemePrefrenceManager.setDefaultTheme(activity, true);

                        PreferenceManager.saveData(CustomThemeAdapter.this.activity, "evdaLixSelected", false);
                        PreferenceManager.saveData(CustomThemeAdapter.this.activity, "diy_bg", false);

                        // Clears the DiyActivity.key flag that setDiyTheme sets to true when it
                        // applies a theme.
                        PreferenceManager.saveData(CustomThemeAdapter.this.activity, "DiyActivity.key", false);
                    }

                    // The whole list is refreshed because positions shift after a removal, and
                    // getItemCount may now show a different row as the "more" link.
                    themes.remove(i);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        deleteDialog = builder.create();
        deleteDialog.show();
        deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        // Removes the default window background so that only the inflated layout's own drawing
        // shows.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Called from AdCloseListener when is_custom_font_enabled is set. Yes calls setDiyTheme with
     * true, which clears that flag. No calls it with false, which keeps the custom font flag and
     * passes false on to setTheme.
     */
    public void checkFontDiy(final int i) {
        new AlertDialog.Builder(this.activity).setMessage(activity.getString(R.string.Alert_string)).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                setDiyTheme(i, true);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                setDiyTheme(i, false);
            }
        }).create().show();
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete fails on a directory
     * that is not empty. A path that does not exist is neither a directory nor deletable, so
     * nothing happens. If listFiles returns null, the loop throws, and the caller catches it.
     */
    public void deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                deleteRecursive(file2);
            }
        }
        file.delete();
    }

    /**
     * Caps the list at four rows. For example, 2 themes give 2 rows, while 7 themes give 4 rows:
     * three previews plus the "more" row at position 3. With exactly four themes there are still
     * four rows, and the fourth theme appears as the "more" link.
     */
    @Override
    public int getItemCount() {
        if (themes.size() < 5) {
            return themes.size();
        }
        return 4;
    }

    /**
     * Looks up the row's views once, so that onBindViewHolder and the click listeners can switch
     * between the preview and "more" layouts and set the applied markers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout bottomLayout, moreLayout;
        public MaterialRippleLayout deleteLayout;
        public CardView cardView;
        public ImageView previewImage;
        public ImageView blackMask;
        public ImageView checkImage;
        public ImageView previewBackground;
        public RelativeLayout contentLayout;
        public TextView nameText;
        public MaterialRippleLayout shareLayout;

        public ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardviewTheme);
            deleteLayout = view.findViewById(R.id.delele_theme_layout);
            previewImage = view.findViewById(R.id.imageView1);
            previewBackground = view.findViewById(R.id.imagePreviewBg);
            checkImage = view.findViewById(R.id.iv_checkbox);
            contentLayout = view.findViewById(R.id.liner);
            RelativeLayout galleryLayout = view.findViewById(R.id.liner1);
            bottomLayout = view.findViewById(R.id.rel_bottom);
            moreLayout = view.findViewById(R.id.rel_more);

            this.shareLayout = view.findViewById(R.id.share__theme_layout);
            this.nameText = view.findViewById(R.id.textView1);
            this.blackMask = view.findViewById(R.id.rl_black_mask);
        }
    }

    /**
     * Returns the string resource i2 as a CharSequence copied out of a SpannableStringBuilder. No
     * span is applied, so the typeface does not change the result.
     */
    public CharSequence getSpannableString(Typeface typeface, int i2) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder().append(new SpannableString(this.activity.getResources().getString(i2)));
        return spannableStringBuilder.subSequence(0, spannableStringBuilder.length());
    }

    /**
     * The polling handler calls this once the IME shows as enabled. SINGLE_TOP and CLEAR_TOP bring
     * an existing ListEvdaLixActivity to the front instead of stacking a new one.
     */
    @SuppressLint({"WrongConstant"})
    public void invokeSetupWizardOfThisIme() {
        Intent intent = new Intent();
        intent.setClass(this.activity, ListEvdaLixActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        this.activity.startActivity(intent);
    }

    /**
     * Reads a file-system path, not an asset: themeName + ".json". setDiyTheme passes folderName +
     * "/config", so the file read is <folderName>/config.json. The whole file is memory-mapped and
     * decoded with the platform's default charset.
     */
    public String loadJSONFromAsset(String themeName) {
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(themeName + ".json"));
            try {
                FileChannel channel = fileInputStream.getChannel();
                return Charset.defaultCharset().decode(channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size())).toString();
            } catch (Exception unused) {
                // A failure while mapping or decoding gives null. The finally block still closes
                // the stream, and an IOException from that close also ends in null.
                return null;
            } finally {
                fileInputStream.close();
            }
        } catch (IOException unused2) {
            return null;
        }
    }

    /**
     * There are three cases. (1) The IME is enabled and is the default: the theme is applied and
     * the test screen opens. (2) It is enabled but another keyboard is the default: the user gets
     * a dialog that opens the system keyboard picker. (3) It is not enabled: the user is sent to
     * input method settings, and polling waits for it. If the default_input_method setting is
     * null, unflattenFromString gives null and the equals check fails, so cases 2 and 3 apply.
     */
    public void setDiyTheme(final int i, final boolean isThemeApply) {
        if (isKeyboardEnabled() && new ComponentName((Context) this.activity, SimpleIME.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(this.activity.getContentResolver(), "default_input_method")))) {
            this.progressDialog.setTitle("Set Photo");
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            // The background paths are saved first, through saveKeyboardBackground, so that a GIF
            // theme also stores its GIF background image.
            String bgPath = this.themes.get(i).itemPath;
            String themeName = this.themes.get(i).name;
            saveKeyboardBackground(bgPath, this.themes.get(i).gif_bg_image);
            String themeFolderPath = this.themes.get(i).keyPath;
            // Each call pairs a file in the theme's key folder with a preference key. The key
            // names do not always follow the file names; for example, delkey_unpresed.png goes
            // with del_unpresed_bitmap. A rename must keep both sides in step with the code that
            // reads these keys.
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/key_presed.png", this.activity, "key_presed_bitmap");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/key_unpresed.png", this.activity, "key_unpresed_bitmap");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/delkey_unpresed.png", this.activity, "del_unpresed_bitmap");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/delkey_presed.png", this.activity, "delkey_presed_bitmap");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/dotkey_unpresed.png", this.activity, "dot_unpresed_bitmap");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/dotkey_presed.png", this.activity, "dotkey_presed_bitmap");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/spacekey_unpresed.png", this.activity, "spacekey_unpresed");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/spacekey_presed.png", this.activity, "spacekey_presed");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_menu.png", this.activity, "ic_menu");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_zoom.png", this.activity, "ic_zoom");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_user.png", this.activity, "ic_user");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_glf.png", this.activity, "ic_glf");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_theme.png", this.activity, "ic_theme");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_fancy.png", this.activity, "ic_fancy");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_setting.png", this.activity, "ic_setting");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_emoji.png", this.activity, "ic_emoji");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_art.png", this.activity, "ic_art");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_volume.png", this.activity, "ic_volume");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_voice.png", this.activity, "ic_voice");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/ic_keyboard.png", this.activity, "ic_keyboard");
            CommonHelpers.appendAndSaveHelper(themeFolderPath, "/popup_bg.png", this.activity, "popup_bg");
            // These three flags are set together, and showDeleteDialog clears them together when
            // the applied theme is deleted.
            PreferenceManager.saveData(this.activity, "evdaLixSelected", true);

            PreferenceManager.saveData(CustomThemeAdapter.this.activity, "DiyActivity.key", true);

            PreferenceManager.saveData(this.activity, "diy_bg", true);
            // Only a full apply clears the custom font flag. When the user answers No in
            // checkFontDiy, the flag stays set.
            if (isThemeApply) {
                PreferenceManager.saveData(this.activity, "is_custom_font_enabled", false);
            }
            // Refreshes this list and the static adapter in MyThemeFragment, so that both show the
            // check mark on the new theme.
            notifyDataSetChanged();
            MyThemeFragment.adapter.notifyDataSetChanged();

            try {
                // The config is loaded after the key resources are saved. Any failure here,
                // including a null read, is only printed, so the resource preferences stay changed
                // even when the theme model is not.
                addDataTODataModelDiy(loadJSONFromAsset(this.themes.get(i).folderName + "/config"), i, isThemeApply);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The test screen opens 200 ms later on the calling thread's looper. The progress
            // dialog below is dismissed at once and does not wait for it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    CustomThemeAdapter.this.activity.startActivity(new Intent(CustomThemeAdapter.this.activity, KeyboardOpenTestActivity.class));
                }
            }, 200);

            this.progressDialog.dismiss();
        } else if (isKeyboardEnabled()) {
            // Case 2: the IME is already enabled, so isFirstSetup is saved as false. Case 3 below
            // saves true.
            PreferenceManager.saveData(this.activity, "isFirstSetup", false);

            new SwitchDialog(this.activity)
                    .setDialogType(3)
                    .setAnimationEnable(true)
                    .setTitleText("Switch My Photo Keyboard \u2764 \u2764")
                    .setContentText("If You Want to Set This Keyboard ,Then You have must Switch This Keyboard.")
                    .setOtherContentText("")
                    .setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                        @Override
                        public void onClick(SwitchDialog dialog) {
                            dialog.dismiss();
                            InputMethodManager inputMethodManager = (InputMethodManager)
                                    activity.getSystemService(
                                            Context.INPUT_METHOD_SERVICE);

                            // The system can return no InputMethodManager. In that case the user
                            // gets an error toast and no picker.
                            if (inputMethodManager != null) {
                                inputMethodManager.showInputMethodPicker();
                            } else {
                                Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .show();

        } else {
            // The handler is created before the dialog so that the button's listener can start
            // polling right after it opens the settings screen.
            SettingsPoolingHandler settingsPoolingHandler = new SettingsPoolingHandler(activity, (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            PreferenceManager.saveData(this.activity, "isFirstSetup", true);

            new EnableDialog(this.activity)
                    .setDialogType(3)
                    .setAnimationEnable(true)
                    .setTitleText("Enable My Photo Keyboard \u2764 \u2764")
                    .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                    .setOtherContentText("")
                    .setPositiveListener("Go to Enable", new EnableDialog.OnPositiveListener() {
                        @Override
                        public void onClick(EnableDialog dialog) {
                            dialog.dismiss();
                            Log.w("msg", "invokeLanguageAndInputSettings== ");
                            Intent intent = new Intent();
                            intent.setAction("android.settings.INPUT_METHOD_SETTINGS");
                            intent.addCategory("android.intent.category.DEFAULT");
                            activity.startActivity(intent);
                            // Polling starts only after the settings screen is launched. It checks
                            // every 200 ms until the IME is enabled or the activity is finishing.
                            settingsPoolingHandler.startPollingImeSettings();
                        }
                    })
                    .show();
        }
    }

    /**
     * Repeats a what = 0 message every 200 ms until UncachedInputMethodManagerUtils reports this
     * IME as enabled, then opens ListEvdaLixActivity. For example, a user who takes 3 s in
     * settings causes about 15 checks.
     */
    public final class SettingsPoolingHandler extends LeakGuardHandlerWrapper<Context> {
        public final InputMethodManager imeManager;


        public SettingsPoolingHandler(Context context, @NonNull InputMethodManager inputMethodManager) {
            super(context);
            this.imeManager = inputMethodManager;
        }


        /**
         * Each call queues a single message, and the handler queues the next one itself until the
         * check passes.
         */
        public void startPollingImeSettings() {
            sendMessageDelayed(obtainMessage(0), 200);
        }

        /**
         * Removes any pending check, which ends the loop.
         */
        public void cancelPollingImeSettings() {
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message message) {
            // This checks the adapter's activity field, not the context given to the wrapper.
            if (activity == null) {
                return;
            }

            switch (message.what) {
                case 0:
                    // Polling stops without opening anything once the activity is closing, so no
                    // setup screen starts from a dead activity.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        break;
                    }
                    if (UncachedInputMethodManagerUtils.isThisImeEnabled(activity, this.imeManager)) {
                        invokeSetupWizardOfThisIme();
                    } else {
                        startPollingImeSettings();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Always passes "all" as the target package, so onPostExecute leaves the send intent open to
     * any app. The bitmap work runs on AsyncTask's background thread.
     */
    @SuppressLint("WrongConstant")
    public void shareApp(final Context context, String themeName, String fileType, int indexPosition, String sdcard, ImageView themeImageView) {
        new Share_SDcard_Theme(context, indexPosition, themeName, fileType, "all", themeImageView).execute(new Void[0]);
    }

    /**
     * Positions 3 and above become the "more" row. Lower positions show the theme's preview, its
     * name, the applied marker and the share, delete and card actions.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ViewHolder viewHolder = holder;
        if (position >= 3) {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.moreLayout.setVisibility(View.VISIBLE);
            viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity, DiyThemeListActivity.class));
                }
            });
        } else {
            // All three layouts are set explicitly, because a recycled holder may last have shown
            // the "more" row.
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.moreLayout.setVisibility(View.GONE);
            // The listeners capture the position at bind time. If a row is removed before the list
            // rebinds, i may be past the end of the list, and the bounds check in the delete
            // listener allows for that.
            final int i = position;
            final StaticThemeModel model = themes.get(position);


            if (!themes.get(position).itemPath.endsWith(".gif")) {
                // Memory and disk caching are off, so an edited theme that keeps the same file
                // path shows the new image. GIF themes also load their small animated preview into
                // previewBackground.
                Glide.with(activity).load(new File(model.resizebgPath)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(loadingPlaceholders[0]).into(viewHolder.previewImage);
            } else {
                Glide.with(activity).load(new File(model.resizebgPath)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(loadingPlaceholders[0]).into(viewHolder.previewImage);
                ImageRequest.create(viewHolder.previewBackground).setTargetFile(themes.get(position).keyboard_gif_smallPreview).execute();
            }
            viewHolder.nameText.setText(themes.get(position).name);


            try {
                // A null Utils.themeSaveModel throws here, and the catch hides the marker, so no
                // row shows as applied.
                if (Utils.themeSaveModel.getThemeName().equals(themes.get(i).getName())) {
                    viewHolder.checkImage.setVisibility(View.VISIBLE);
                    viewHolder.blackMask.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkImage.setVisibility(View.GONE);
                    viewHolder.blackMask.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                viewHolder.checkImage.setVisibility(View.GONE);
                viewHolder.blackMask.setVisibility(View.GONE);
            }

            viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareApp(activity, model.name, "com.customekeyboard.iphonekeyboard", i, "sdcard", viewHolder.previewBackground);
                }
            });

            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (i < themes.size()) {

                        String pkgName = themes.get(i).packName;
                        showDeleteDialog(i, "Diy");
                    }
                }
            });

            // The card tap opens the options dialog. Its listener keeps this adapter, the
            // position, the model and the holder for the Apply, Edit, Share and Delete buttons.
            viewHolder.cardView.setOnClickListener(new ThemeOptionsClickListener(this,i, model,viewHolder));
        }
    }

    /**
     * Builds a framed preview image of a theme in the background, saves it to the media store and
     * shares it. Only the context, the position and the target package are kept from the
     * constructor arguments.
     */
    public class Share_SDcard_Theme extends AsyncTask<Void, Void, Uri> {
        public Context context;
        public Uri shareUri;
        public String targetPackage;
        public int selectposition;

        public Share_SDcard_Theme(Context context, int i, String str, String str2, String str3, ImageView imageView) {
            this.targetPackage = str3;
            this.context = context;
            this.selectposition = i;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Uri doInBackground(Void... voidArr) {
            Bitmap decodeFile;
            try {
                // No bitmap is built when bgPath does not exist, so shareUri stays null and
                // onPostExecute shares text only.
                if (new File(themes.get(this.selectposition).bgPath).exists()) {
                    if (!themes.get(this.selectposition).itemPath.endsWith(".gif")) {
                        decodeFile = BitmapFactory.decodeFile(new File(themes.get(this.selectposition).bgPath).getAbsolutePath());

                    } else {
                        // GIF themes merge the stored gifFrames entry for this position with the
                        // background image. Other themes use the background image alone.
                        decodeFile = Utils.MergeBitmap(gifFrames[this.selectposition], BitmapFactory.decodeFile(new File(themes.get(this.selectposition).bgPath).getAbsolutePath()));
                    }

                    Bitmap decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.mobile_share_preview_mask_2);
                    // The preview is scaled to the mask resource's size, then drawn into a canvas
                    // the size of the frame resource.
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeFile, decodeResource.getWidth(), decodeResource.getHeight(), true);
                    Bitmap mergedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.mobile_share_preview_frame);
                    Bitmap createBitmap2 = Bitmap.createBitmap(mergedBitmap.getWidth(), mergedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas1 = new Canvas(createBitmap2);
                    Paint paint2 = new Paint(1);
                    paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    double width = (double) canvas1.getWidth();
                    Double.isNaN(width);
                    // The preview is placed at 56% of the canvas width and 39.7% of its height.
                    // For a 1000 x 2000 frame, it is drawn at (560, 794).
                    float f = (float) ((56.0d * width) / 100.0);
                    double height = (double) canvas1.getHeight();
                    Double.isNaN(height);
                    float f2 = (float) ((39.7d * height) / 100.0);

                    canvas1.drawBitmap(createScaledBitmap, f, f2, null);
                    // The frame is drawn after the preview so that it sits on top of it.
                    canvas1.drawBitmap(mergedBitmap, 0.0F, 0.0F, null);
                    // If insertImage gives no URI, Uri.parse throws and the catch leaves shareUri
                    // null.
                    shareUri = Uri.parse(MediaStore.Images.Media.insertImage(this.context.getContentResolver(), createBitmap2, "title", null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
            }
            return this.shareUri;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            Intent intent = new Intent("android.intent.action.SEND");
            // A value of "all" leaves the intent without a package, so any app that handles the
            // send can receive it.
            if (!this.targetPackage.matches("all")) {
                intent.setPackage(this.targetPackage);
            }
            if (uri != null) {
                try {
                    intent.setType("image/*");
                    // The share text joins share_text1, app_name and app_name2 with the store page
                    // address.
                    intent.putExtra("android.intent.extra.TEXT", new StringBuilder(this.context.getApplicationContext().getResources().getString(R.string.share_text1)).append(this.context.getString(R.string.app_name)).append(this.context.getResources().getString(R.string.app_name2)).append("\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard").toString());
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    this.context.startActivity(intent);
                } catch (OutOfMemoryError | Exception unused) {
                    // If starting the share fails, or memory runs out, the user gets a toast and
                    // nothing is shared.
                    Toast.makeText(this.context, "Share File Faild", Toast.LENGTH_LONG).show();
                }
            } else {
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", new StringBuilder(this.context.getApplicationContext().getResources().getString(R.string.share_text1)).append(this.context.getString(R.string.app_name)).append(this.context.getResources().getString(R.string.app_name2)).append("\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard").toString());
                this.context.startActivity(intent);
            }
        }
    }
}
