/*
 * Backs a RecyclerView of saved DIY keyboard themes and carries out each row's actions: applying,
 * deleting and sharing. Applying goes through setDiYTheme, which writes the theme's background,
 * key image paths and flags to PreferenceManager. It then reads the theme's config JSON into a
 * ThemeSaveModel through addDataTODataModelDiy and stores that model in Utils.themeSaveModel,
 * which onBindViewHolder compares by name to mark the applied row. The static activity field is
 * shared with the dialog listener classes in this package and with SettingsPoolingHandler, so they
 * all use the activity of the most recently constructed adapter. Sharing renders a framed preview
 * on a background thread, and deleting falls back to the default theme when the applied one is
 * removed.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiyListThemeAdapter extends RecyclerView.Adapter<DiyListThemeAdapter.ViewHolder> {
    /**
     * Static, so ApplyAdsCallback, the theme dialog listeners and SettingsPoolingHandler can reach
     * it without an adapter reference; each constructor call replaces it.
     */
    public static Activity activity;
    public ArrayList<StaticThemeModel> themes;
    public ProgressDialog progressDialog;
    public showerrorlayoutinterface errorLayoutListener;
    /**
     * One slot per theme, indexed by list position; Share_SDcard_Theme reads the slot of a GIF
     * theme and merges it with that theme's background.
     */
    public Bitmap[] bitmaps;
    /**
     * Static so that a new enable request can cancel the polling chain started by an earlier one;
     * through this field at most one chain of poll messages stays alive.
     */
    private static SettingsPoolingHandler pollingHandler;

    @SuppressLint("WrongConstant")
    public final boolean isKeyboardEnabled() {
        // Any failure while reading the enabled list leaves an empty string, so the method returns
        // false. Otherwise the package name is matched anywhere in the list's toString text, not
        // against a single component name.
        String enabledInputMethods = "";
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            enabledInputMethods = imm.getEnabledInputMethodList().toString();
            Log.w("msg", "KeyboardIsEnabled list " + enabledInputMethods);
        } catch (Exception e) {
            enabledInputMethods = "";
        }

        return enabledInputMethods.contains(activity.getPackageName());
    }



    public DiyListThemeAdapter(Activity activity2, ArrayList<StaticThemeModel> arrayList, showerrorlayoutinterface showerrorlayoutinterface) {
        activity = activity2;
        themes = arrayList;
        progressDialog = new ProgressDialog(activity2);
        // Sized once from the initial list; it does not grow or shrink when themes are later
        // removed.
        bitmaps = new Bitmap[arrayList.size()];
        errorLayoutListener = showerrorlayoutinterface;
    }


    /**
     * str is the theme's config JSON. An empty string does nothing, and a null one throws a
     * NullPointerException that setDiYTheme catches around its call.
     */
    public void addDataTODataModelDiy(String str, int n, boolean resetCustomFont) {
        if (str.length() != 0) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                try {
                    // pkg_name is saved under two keys. A missing pkg_name throws a JSONException,
                    // which the outer catch handles by setting folderName to the app's own package
                    // name.
                    PreferenceManager.saveData(activity, "folderName", jSONObject.getString("pkg_name"));
                    PreferenceManager.saveData(activity, "evdaLix", jSONObject.getString("pkg_name"));
                } catch (NullPointerException ex) {
                }
                // Only pkg_name, text_color, hint_color and font_path come from the JSON; every
                // other field is copied from the list entry at position n.
                ThemeSaveModel themeSaveModel = new ThemeSaveModel(activity, themes.get(n).getName(), themes.get(n).itemPath, true, "diy", jSONObject.getString("pkg_name"), jSONObject.getInt("text_color"), jSONObject.getInt("hint_color"), jSONObject.getString("font_path"), themes.get(n).isPreviewColorChange, themes.get(n).menu_color_check_save, themes.get(n).text_shadow, themes.get(n).effect_on, themes.get(n).prevEnable, themes.get(n).live_preview_color, themes.get(n).menu_color_final, themes.get(n).KeyTrans, themes.get(n).selectedSountID, themes.get(n).effect_pos, themes.get(n).suggestiontextsize, themes.get(n).textsize, themes.get(n).text_shadow_value, themes.get(n).keyboard_gif_bigPreview, themes.get(n).keyboard_gif_smallPreview, themes.get(n).gif_bg_image, themes.get(n).effect_path, themes.get(n).keyboardHeight);

                // onBindViewHolder and uninstallAppData compare theme names against this model to
                // find the applied theme.
                Utils.themeSaveModel = themeSaveModel;
                if (resetCustomFont) {
                    ThemePrefrenceManager.setTheme(activity, themeSaveModel, false, true);
                } else {
                    ThemePrefrenceManager.setTheme(activity, themeSaveModel, false, false);
                }

            } catch (JSONException e) {
                PreferenceManager.saveData(activity, "folderName", activity.getPackageName());
            } catch (Exception e) {
                Log.w("msg", "========" + e.getMessage());
            }

        }
    }

    /**
     * str is the background path and str2 the GIF background image. An empty path or one ending in
     * .gif stores both: "bg/a.gif" saves keyboardGif_bg_image and keyboard_bg_path, while
     * "bg/a.png" saves only keyboard_bg_path. A null path throws inside the try, and
     * Data.Diy_Default_Bg_Path is stored instead.
     */
    public final void saveBackgroundPath(String str, String str2) {
        try {
            if (str.equals("") || str.endsWith(".gif")) {
                PreferenceManager.saveData(activity, "keyboardGif_bg_image", str2);
                PreferenceManager.saveData(activity, "keyboard_bg_path", str);
                return;
            }
            PreferenceManager.saveData(activity, "keyboard_bg_path", str);
        } catch (Exception e) {
            e.printStackTrace();
            PreferenceManager.saveData(activity, "keyboard_bg_path", Data.Diy_Default_Bg_Path);
        }
    }

    @NonNull
    @Override
    public DiyListThemeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_theme, viewGroup, false));

        return viewHolder;
    }

      /**
       * Looks up the row's views once, so each bind can reuse them without searching the layout
       * again.
       */
      public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public MaterialRippleLayout deleteLayout, shareLayout;
        public ImageView themeImage, previewBg, checkbox;
        public RelativeLayout bottomLayout, moreLayout;
        public TextView titleText;
        public ImageView blackMask;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardviewTheme);
            deleteLayout = itemView.findViewById(R.id.delele_theme_layout);
            themeImage = itemView.findViewById(R.id.imageView1);
            previewBg = itemView.findViewById(R.id.imagePreviewBg);
            checkbox = itemView.findViewById(R.id.iv_checkbox);
            RelativeLayout linerLayout = itemView.findViewById(R.id.liner);
            RelativeLayout linerLayout1 = itemView.findViewById(R.id.liner1);
            bottomLayout = itemView.findViewById(R.id.rel_bottom);
            moreLayout = itemView.findViewById(R.id.rel_more);
            shareLayout = itemView.findViewById(R.id.share__theme_layout);
            titleText = itemView.findViewById(R.id.textView1);
            blackMask = itemView.findViewById(R.id.rl_black_mask);


        }
    }


    /**
     * Asks before applying theme n. Yes applies it and clears the custom-font flag; No applies it
     * and leaves the custom font in place.
     */
    public void checkFontTemplate(final int n) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.Alert_string));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                setDiYTheme(n, true);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                setDiYTheme(n, false);
            }
        });
        builder.create().show();
    }


    /**
     * Deletes children before their directory, because File.delete removes a directory only once
     * it is empty; a plain file is deleted directly.
     */
    public void deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Inserts the bitmap into the device's MediaStore image collection under the title "Title" and
     * parses the returned content URI string.
     */
    public Uri getImageUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Returns string resource i as a spanned CharSequence copy, for use as dialog button text.
     */
    public CharSequence getSpannableString(Typeface typeface, int i) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(activity.getResources().getString(i));

        spannableStringBuilder.append(spannableString);
        return spannableStringBuilder.subSequence(0, spannableStringBuilder.length());
    }

    /**
     * Reads str plus ".json" from the file system, so "themes/one/config" opens
     * "themes/one/config.json". The whole file is memory-mapped and decoded with the platform
     * default charset. Any failure while mapping or decoding, or an IOException on open or close,
     * yields null.
     */
    public String loadJSONFromAsset(String str) {
        FileInputStream fileInputStream;
        FileChannel channel;
        try {
            fileInputStream = new FileInputStream(new File(str + ".json"));
            try {
                channel = fileInputStream.getChannel();
                MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
                return Charset.defaultCharset().decode(map).toString();
            } catch (Exception ex) {
            } finally {
                // Runs on both the success and failure paths, so the stream is closed before the
                // decoded string is returned.
                fileInputStream.close();
            }
            return null;
        } catch (IOException ex) {
            return null;
        }

    }


    /**
     * Applies theme n only when this keyboard is both enabled and the current default input
     * method. If it is enabled but not selected, the user is offered the input method picker.
     * Otherwise the user is sent to input method settings, and polling continues until the
     * keyboard is enabled or the screen finishes.
     */
    public void setDiYTheme(int n, boolean resetCustomFont) {
    // The default input method setting holds a flattened component name. Unflattening it and
    // comparing it with SimpleIME's component checks that this keyboard is actually selected, not
    // just enabled.
    if (isKeyboardEnabled() && new ComponentName(activity, SimpleIME.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)))) {

            // The progress dialog is shown and dismissed within this same call on the calling
            // thread.
            progressDialog.setTitle("Set Photo");
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            Data.isMyThemeRefreshNeeded = false;
            Log.w("msg", "itemPath===" + themes.get(n).itemPath);
            String itemPath = themes.get(n).itemPath;
            String name = themes.get(n).name;
            saveBackgroundPath(itemPath, themes.get(n).gif_bg_image);

            // Each key image is stored as the path of its file inside the theme's key folder
            String keyPath = themes.get(n).keyPath;
            PreferenceManager.saveData(activity, "key_presed_bitmap", keyPath + "/key_presed.png");
            PreferenceManager.saveData(activity, "key_unpresed_bitmap", keyPath + "/key_unpresed.png");
            PreferenceManager.saveData(activity, "del_unpresed_bitmap", keyPath + "/delkey_unpresed.png");
            PreferenceManager.saveData(activity, "delkey_presed_bitmap", keyPath + "/delkey_presed.png");
            PreferenceManager.saveData(activity, "dot_unpresed_bitmap", keyPath + "/dotkey_unpresed.png");
            PreferenceManager.saveData(activity, "dotkey_presed_bitmap", keyPath + "/dotkey_presed.png");
            PreferenceManager.saveData(activity, "spacekey_unpresed", keyPath + "/spacekey_unpresed.png");
            PreferenceManager.saveData(activity, "spacekey_presed", keyPath + "/spacekey_presed.png");
            PreferenceManager.saveData(activity, "ic_menu", keyPath + "/ic_menu.png");
            PreferenceManager.saveData(activity, "ic_zoom", keyPath + "/ic_zoom.png");
            PreferenceManager.saveData(activity, "ic_user", keyPath + "/ic_user.png");
            PreferenceManager.saveData(activity, "ic_glf", keyPath + "/ic_glf.png");
            PreferenceManager.saveData(activity, "ic_theme", keyPath + "/ic_theme.png");
            PreferenceManager.saveData(activity, "ic_fancy", keyPath + "/ic_fancy.png");
            PreferenceManager.saveData(activity, "ic_setting", keyPath + "/ic_setting.png");
            PreferenceManager.saveData(activity, "ic_emoji", keyPath + "/ic_emoji.png");
            PreferenceManager.saveData(activity, "ic_art", keyPath + "/ic_art.png");
            PreferenceManager.saveData(activity, "ic_volume", keyPath + "/ic_volume.png");
            PreferenceManager.saveData(activity, "ic_voice", keyPath + "/ic_voice.png");
            PreferenceManager.saveData(activity, "ic_keyboard", keyPath + "/ic_keyboard.png");
            PreferenceManager.saveData(activity, "popup_bg", keyPath + "/popup_bg.png");

            // These are the three flags that uninstallAppData sets back to false when the applied
            // theme is deleted.
            PreferenceManager.saveData(activity, "evdaLixSelected", true);
            PreferenceManager.saveData(activity, "DiyActivity.key", true);
            PreferenceManager.saveData(activity, "diy_bg", true);
            // When resetCustomFont is true, the custom font is switched off here and
            // ThemePrefrenceManager.setTheme also receives true.
            if (resetCustomFont) {
                PreferenceManager.saveData(activity, "is_custom_font_enabled", false);
            }
            PreferenceManager.saveData(activity, "bg_name_tmp", "");
            PreferenceManager.saveData(activity, "key_name_tmp", "");

            // Refreshes this list and the MyThemeFragment list, so their rows rebind and recheck
            // which theme is applied.
            notifyDataSetChanged();
            MyThemeFragment.adapter.notifyDataSetChanged();
            try {
                // The config is read from folderName/config.json. If it cannot be read, the null
                // string makes addDataTODataModelDiy throw, and the exception is printed here
                // while the preferences written above stay in place.
                addDataTODataModelDiy(loadJSONFromAsset(themes.get(n).folderName + "/config"), n, resetCustomFont);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The test screen opens 200 ms later, through a Handler bound to the calling thread's
            // Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, KeyboardOpenTestActivity.class));

                }
            }, 200);
            progressDialog.dismiss();
        }else if(isKeyboardEnabled()){
            // Enabled but not selected: the dialog's button opens the system input method picker
            // so the user can switch to this keyboard.
            new SwitchDialog(activity)
                    .setDialogType(3)
                    .setAnimationEnable(true)
                    .setTitleText("Switch My Photo Keyboard \u2764 \u2764")
                    .setContentText("If You Want to Set This Keyboard ,Then You have must Switch This Keyboard.")
                    .setOtherContentText("")
                    .setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(SwitchDialog dialog) {
                            dialog.dismiss();
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.showInputMethodPicker();
                            } else {
                                Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).show();

        }else{
            // Not enabled: the handler is created now but starts polling only after the user taps
            // "Go to Enable".
            SettingsPoolingHandler handler = new SettingsPoolingHandler(activity, (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));

            new EnableDialog(activity)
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
                            intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            activity.startActivity(intent);
                            // Cancels any earlier polling chain before this one is stored and
                            // started, so repeated taps do not leave several chains re-arming
                            // themselves.
                            if (pollingHandler != null) {
                                pollingHandler.cancelPollingImeSettings();
                            }
                            pollingHandler = handler;
                            handler.startPollingImeSettings();

                        }
                    }).show();
        }

    }

    @SuppressLint("WrongConstant")
    public void shareApp(Context context, String str, String str2, int n, String str3) {
        // Runs the share task for position n with target "all", so the share intent is not limited
        // to one app.
        new Share_SDcard_Theme(context, n, str, str2, "all").execute(new Void[0]);
    }

    /**
     * Deletes theme n after the user confirms. The folder is removed first. If n is the applied
     * theme, photo 0 and the default theme are restored and the flags set in setDiYTheme are
     * cleared. Any exception there, such as no saved model yet, is ignored, so the row is still
     * removed.
     */
    public void uninstallAppData(int n, String str, String str2, DiyListThemeAdapter.ViewHolder viewHolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AlertDialogTheme);
        builder.setMessage(R.string.download_alert2);

        builder.setNegativeButton(getSpannableString(Typeface.DEFAULT, R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(getSpannableString(Typeface.DEFAULT, R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteRecursive(new File(themes.get(n).folderName));
                try {

                    if (Utils.themeSaveModel.getThemeName().equals(themes.get(n).getName())){
                        Utils.setPhoto(activity,0);
                        ThemePrefrenceManager.setDefaultTheme(activity, true);
                        PreferenceManager.saveData(activity, "evdaLixSelected", false);
                        PreferenceManager.saveData(activity, "diy_bg", false);
                        PreferenceManager.saveData(activity, "DiyActivity.key", false);

                    }
                } catch (Exception ex) {
                }
                // Removal shifts later rows down one position; notifyDataSetChanged rebinds every
                // row, so the click listeners capture the new positions.
                themes.remove(n);
                notifyDataSetChanged();
                // An emptied list shows the error layout through the listener, when one was given.
                if (themes.size() == 0 ) {
                    if (errorLayoutListener != null) {
                        errorLayoutListener.show();
                    }
                }
                // With fewer than four themes left, Data.isMyThemeRefreshNeeded is set;
                // setDiYTheme sets it back to false.
                if (themes.size() < 4){
                    Data.isMyThemeRefreshNeeded = true;
                }

                MyThemeFragment.adapter.notifyDataSetChanged();
                MyThemeFragment.customThemeAdapter.notifyDataSetChanged();
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull final DiyListThemeAdapter.ViewHolder viewHolder, final int n) {
        // Rows are recycled, so these visibilities are reset on every bind.
        viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        viewHolder.moreLayout.setVisibility(View.GONE);


        final StaticThemeModel diyTheme = themes.get(n);
        // Both branches load the resized background with memory and disk caching off, so a file
        // rewritten at the same path shows its new contents. A GIF theme, or one with no item
        // path, also loads its small GIF preview into previewBg.
        if (themes != null && themes.get(n).itemPath != null && !themes.get(n).itemPath.endsWith(".gif") ) {
            Glide.with(activity)
                    .load(new File(diyTheme.resizebgPath))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(viewHolder.themeImage);
        } else {
            Glide.with(activity)
                    .load(new File(diyTheme.resizebgPath))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(viewHolder.themeImage);
            Log.w("msg", "keyboard_gif_smallPreview== "+themes.get(n).keyboard_gif_smallPreview);
            ImageRequest.create(viewHolder.previewBg)
                    .setTargetFile(themes.get(n).keyboard_gif_smallPreview)
                    .execute();
        }
        viewHolder.titleText.setText(themes.get(n).name);

        try {
            // Marks the row whose name matches Utils.themeSaveModel. Any exception, such as no
            // model yet, hides the marks.
            if (Utils.themeSaveModel.getThemeName().equals(themes.get(n).getName())) {
                viewHolder.checkbox.setVisibility(View.VISIBLE);
                viewHolder.blackMask.setVisibility(View.VISIBLE);
            }else {
                viewHolder.checkbox.setVisibility(View.GONE);
                viewHolder.blackMask.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            viewHolder.checkbox.setVisibility(View.GONE);
            viewHolder.blackMask.setVisibility(View.GONE);
        }

        // Share and delete act directly from the row. The card click goes through
        // ThemeItemClickListener, which holds this adapter, the position, the model and the holder
        // for the theme dialog listeners.
        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(activity, diyTheme.name, "com.customekeyboard.iphonekeyboard", n, "sdcard");
            }
        });

        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uninstallAppData(n, "Diy", themes.get(n).packName, viewHolder);
            }
        });

        viewHolder.cardView.setOnClickListener(new ThemeItemClickListener(this, n, diyTheme, viewHolder));
    }

    /**
     * Background task that builds a framed preview image for sharing and then starts a send
     * intent. targetPackage "all" leaves the intent open to any app; any other value limits it to
     * that package.
     */
    public class Share_SDcard_Theme extends AsyncTask<Void, Void, Uri> {
        public Context context;
        public int position;
        public String targetPackage;
        public Uri shareUri;

        public Share_SDcard_Theme(Context context2, int n, String str, String str2, String str3) {
            targetPackage = str3;
            context = context2;
            position = n;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        // Draws the theme preview into the phone frame and saves the result to the gallery
        @Override
        public Uri doInBackground(Void... numArr) {
            try {
                int height;
                int width;
                // Without a background file nothing is drawn and shareUri stays null, so only text
                // is shared.
                if (new File(themes.get(position).bgPath).exists()) {
                    Bitmap decodeFile;

                    // For a GIF theme, the decoded background is merged with bitmaps[position]
                    // through Utils.MergeBitmap.
                    if (!themes.get(position).itemPath.endsWith(".gif")) {
                        decodeFile = BitmapFactory.decodeFile(new File(themes.get(position).bgPath).getAbsolutePath());
                    } else {
                        decodeFile = BitmapFactory.decodeFile(new File(themes.get(position).bgPath).getAbsolutePath());
                        decodeFile = Utils.MergeBitmap(bitmaps[position], decodeFile);
                    }

                    Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_mask_2);

                    // The preview is scaled to the mask image's size before it is placed on the
                    // frame.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodeFile, decodeResource.getWidth(), decodeResource.getHeight(), true);
                    Bitmap decodeResource2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_share_preview_frame);

                    Bitmap createBitmap = Bitmap.createBitmap(decodeResource2.getWidth(), decodeResource2.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(createBitmap);
                    Paint paint = new Paint(1);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    height = (int) (((long) canvas.getHeight()) / 1);
                    width = (int) (((long) canvas.getWidth()) / 1);
                    // The canvas matches the frame image. For a 1000 by 2000 frame, the preview's
                    // top-left corner lands at x = 1000 × 0.56 = 560 and y = 2000 × 0.397 = 794.
                    float h = (float) (((double) width) * 56.0/100.0);
                    float w = (float) (((double) height) * 39.7/100.0);
                    canvas.drawBitmap(scaledBitmap, h, w, null);
                    // Drawn after the preview, so the frame overlaps the preview's edges.
                    canvas.drawBitmap(decodeResource2, 0.0F, 0.0F, null);
                    shareUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), createBitmap, "title", null));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
            }
            // Any exception or OutOfMemoryError above leaves shareUri null, which onPostExecute
            // treats as text-only sharing.
            return shareUri;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            Intent intent = new Intent("android.intent.action.SEND");
            // String.matches with the literal "all" succeeds only on an exact whole-string match.
            if (!targetPackage.matches("all")) {
                intent.setPackage(targetPackage);
            }
            // With an image, the intent carries the URI as a stream plus the share text, and a
            // failure to start it shows a toast. Without an image, a plain text intent is started
            // outside any try.
            if (uri != null) {
                try {
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.TEXT", new StringBuilder(context.getApplicationContext().getResources().getString(R.string.share_text1)).append(context.getString(R.string.app_name)).append(context.getResources().getString(R.string.app_name2)).append("\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard").toString());
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    context.startActivity(intent);
                } catch (OutOfMemoryError | Exception e) {
                    Toast.makeText(context, "Share File Faild", Toast.LENGTH_LONG).show();
                }
            } else {
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", new StringBuilder(context.getApplicationContext().getResources().getString(R.string.share_text1)).append(context.getString(R.string.app_name)).append(context.getResources().getString(R.string.app_name2)).append("\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard").toString());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Called by uninstallAppData when the last theme is removed.
     */
    public interface showerrorlayoutinterface {
        void show();
    }

    // Polls until this keyboard is enabled, then returns to the DIY theme list
    public static final class SettingsPoolingHandler extends LeakGuardHandlerWrapper<Context> {
        /**
         * Message code for a single poll of the input method settings.
         */
        private static final int MSG_POLL_IME_SETTINGS = 0;
        /**
         * Milliseconds between polls, and also the delay before the first poll.
         */
        private static final long IME_SETTINGS_POLLING_INTERVAL = 200;
        public final InputMethodManager mImm;

        public SettingsPoolingHandler(@NonNull Context ownerInstance,InputMethodManager inputMethodManager) {
            super(ownerInstance);
            mImm = inputMethodManager;
        }

        public void startPollingImeSettings() {
            sendMessageDelayed(obtainMessage(MSG_POLL_IME_SETTINGS), IME_SETTINGS_POLLING_INTERVAL);
        }

        /**
         * Removes the pending poll message, which ends the chain because each poll posts the next
         * one.
         */
        public void cancelPollingImeSettings() {
            removeMessages(MSG_POLL_IME_SETTINGS);
        }

        @Override
        public void handleMessage(Message msg) {
            // Reads the adapter's static activity, not the wrapped owner. If none is set or it is
            // finishing, the poll stops silently.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_POLL_IME_SETTINGS:
                    // isThisImeEnabled is given the InputMethodManager captured at construction.
                    if (UncachedInputMethodManagerUtils.isThisImeEnabled(activity, mImm)){
                        Intent intent = new Intent();
                        intent.setClass(activity, DiyThemeListActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing DiyThemeListActivity to the
                        // front and finishes the activities above it, instead of stacking a new
                        // copy. No further poll is posted after this launch.
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        activity.startActivity(intent);
                    } else {
                        // Re-arms itself. Polling continues until the keyboard is enabled, the
                        // screen finishes, or cancelPollingImeSettings removes the pending message.
                        startPollingImeSettings();
                    }
                    break;
            }
        }
    }
}
