/*
 * Binds a list of FontFreeModel entries to RecyclerView rows and starts the two row actions. Each
 * bind marks the row whose index matches the stored "selected_pos". It shows the font as text or
 * as a preview image, and picks the download or tick icon by whether the font file exists under
 * Data.file_path plus Data.font_file_path. A tap on the text goes through DownloadClickListener
 * and a tap on the row through ApplyClickListener. Both end in the static *WithPermission methods,
 * which hand a callback and the storage write permission to PermissionManager. DownloadFont
 * fetches a file in the background and, on success, saves the selection, refreshes the list and
 * opens KeyboardOpenTestActivity.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.FontFreeModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import app.nav.util.CommonHelpers;
import app.ui.handlers.FontSelectOnlineCallback;
import app.ui.handlers.FontSelectCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class MYFontAdpter extends RecyclerView.Adapter<MYFontAdpter.ViewHolder> {
    public Integer itemName = null;

    public Activity activity;
    /**
     * Set by onBindViewHolder for system rows and for position 0, then applied to that row's text
     * view.
     */
    public Typeface typeface_new;
    public ArrayList<FontFreeModel> fonts;
    /**
     * Read once per adapter from remote config. A value of 0 becomes 1 so that the click
     * listeners' modulo never divides by zero.
     */
    public long interstitialGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_font_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_font_list_gap);

    /**
     * Leaves activity and fonts null, so binding and item counting need the two-argument
     * constructor.
     */
    public MYFontAdpter() {
    }

    public MYFontAdpter(Activity activity, ArrayList<FontFreeModel> fonts) {
        this.activity = activity;
        this.fonts = fonts;

    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they only match an entry while the list order stays the
        // same.
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonHelpers.inflateLayout(parent, R.layout.item_font, parent, false);
        return new MYFontAdpter.ViewHolder(view);
    }


    /**
     * Holds the views of one item_font row, so that binds and the click listeners can reach them
     * without new lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage, downloadIcon, checkIcon, selectedMask;
        public CircleProgressBar progressBar;
        public TextView fontText, nameText;
        public RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.font_preview);
            downloadIcon = itemView.findViewById(R.id.download);
            checkIcon = itemView.findViewById(R.id.iv_checkbox);
            selectedMask = itemView.findViewById(R.id.font_mask);
            nameText = itemView.findViewById(R.id.text);
            fontText = itemView.findViewById(R.id.font_txt);
            progressBar = itemView.findViewById(R.id.progress_download);
            itemLayout = itemView.findViewById(R.id.liner);
        }
    }

    @SuppressLint("WrongConstant")
    public void hideKeyboard(Context mcontext) {
        View view = null;
        try {
            view = (((AppCompatActivity) mcontext).getWindow().getCurrentFocus());
            // There is nothing to hide when no view has focus or the view is not attached to a
            // window.
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (NullPointerException e) {
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The stored index, 0 by default, decides which row shows the mask and the check icon.
        // With nothing saved, the first row is marked.
        int i = PreferenceManager.getIntData(activity, "selected_pos", 0);
        if (position == i) {
            holder.selectedMask.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMask.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.GONE);
        }

        // A "system" entry is previewed as text in its own typeface rather than as an image.
        if ((fonts.get(position)).getFromfont().equals("system")) {
            holder.previewImage.setVisibility(View.GONE);
            holder.fontText.setVisibility(View.VISIBLE);
            // Example: "/system/activity_fonts_setting/Roboto.ttf" becomes the label "Roboto".
            // Names in any other directory keep their path.
            String system_fontName = (fonts.get(position)).getName().replace("/system/activity_fonts_setting/", "").replace(".ttf", "");
            Log.w("msg", "font_name_system-=-" + system_fontName);
            holder.fontText.setText(system_fontName);
            Log.w("msg", "font_txt_system-=-" + holder.fontText.getText());

            // For system entries the name is a full file path, and it is loaded directly as the
            // preview typeface.
            typeface_new = Typeface.createFromFile(fonts.get(position).getName());

            Log.w("msg", "fontitems_system-=-" + fonts.get(position).getName());
            holder.nameText.setText(fonts.get(position).getName());
        } else {
            Log.w("msg", "fontitems_online-=-" + fonts.get(position).getName());
            // Index 0 of a non-system entry is shown as the default font in Typeface.DEFAULT, with
            // no preview image.
            if (position == 0) {
                holder.fontText.setText("DEFAULT");
                typeface_new = Typeface.DEFAULT;
                holder.previewImage.setVisibility(View.GONE);
                holder.fontText.setVisibility(View.VISIBLE);
            } else {
                // Glide loads the preview image asynchronously into the row's image view.
                Glide.with(activity).load(fonts.get(position).getPreviewImg()).into(holder.previewImage);
                holder.previewImage.setVisibility(View.VISIBLE);
                holder.fontText.setVisibility(View.GONE);
            }
        }

        // Set on every row. Image rows hide the text view, so the typeface only shows on text
        // rows.
        holder.fontText.setTypeface(typeface_new);

        Log.w("msg", "getPreview font==" + position);

        // A font counts as downloaded when a file with its name exists in the font directory.
        // DownloadFont builds the same path.
        if (!new File(Data.file_path + Data.font_file_path + (fonts.get(position)).getName()).exists()) {
            holder.downloadIcon.setImageResource(R.drawable.save_font);
        } else {
            holder.downloadIcon.setImageResource(R.drawable.sound_tick);
        }

        // download font
        holder.fontText.setOnClickListener(new DownloadClickListener(MYFontAdpter.this, holder, position));

        // apply font
        holder.itemLayout.setOnClickListener(new ApplyClickListener(MYFontAdpter.this, holder, position));

    }

    /**
     * Shared end point of ApplyClickListener and ApplyAdsCallback. It hides the keyboard, sets
     * Utils.isFontStyle, then passes a FontSelectCallback with the same adapter, position and
     * holder to PermissionManager.doPermissionTask.
     */
    public static void applyFontWithPermission(MYFontAdpter adapter, ViewHolder holder, int position) {
        adapter.hideKeyboard(adapter.activity);
        Utils.isFontStyle = true;
        PermissionManager.doPermissionTask(adapter.activity, new FontSelectCallback(adapter, position, holder), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Same steps as applyFontWithPermission but with a FontSelectOnlineCallback, and
     * Utils.isFontStyle is not set.
     */
    public static void downloadFontWithPermission(MYFontAdpter adapter, ViewHolder holder, int position) {
        adapter.hideKeyboard(adapter.activity);
        PermissionManager.doPermissionTask(adapter.activity, new FontSelectOnlineCallback(adapter, position, holder), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }


    @Override
    public int getItemCount() {
        // The count follows the fonts list directly, so changes to the list need a notify call
        // before they show.
        return fonts.size();
    }

    /**
     * Downloads the font file for one position on a background thread and drives the row's
     * circular progress bar. On success it records that font as the current selection.
     */
    public class DownloadFont extends AsyncTask<String, Integer, String> {
        public final int position;
        public CircleProgressBar progressBar;

        public DownloadFont(RelativeLayout downloadIcon, final CircleProgressBar progressBar, int position) {
            this.progressBar = progressBar;
            this.position = position;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();

            // The bar only shows when the file is missing. onPostExecute hides it in every case.
            if (!new File(Data.file_path + Data.font_file_path + (fonts.get(position)).getName()).exists()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            progressBar.setProgress(progress[0]);
        }

        @Override
        public String doInBackground(String... params) {
            int count;
            // mkdir creates only the last directory and its result is ignored. If it fails,
            // opening the output file throws, and the outer catch makes the task return null.
            if (!new File(Data.file_path + Data.font_file_path).exists()) {
                new File(Data.file_path + Data.font_file_path).mkdir();
            }

            String fname = (fonts.get(position)).getName();
            Log.w("msg", "fname=" + fname);
            // The "Default" entry has no file to fetch; choosing it still selects it.
            if ("".equals((fonts.get(position)).getFontFile())) {
                // Returning the name rather than null lets onPostExecute save the selection
                // without any network access.
                return fname;
            }
            try {
                File fontDir = new File(Data.file_path + Data.font_file_path);
                File fontFile = new File(Data.file_path + Data.font_file_path + fname);
                // Canonical paths resolve ".." and links. A name such as "../x.ttf" that would
                // land outside the font directory returns null, and nothing is written.
                if (!fontFile.getCanonicalPath().startsWith(fontDir.getCanonicalPath() + File.separator)) {
                    return null;
                }

                URL url = new URL((fonts.get(position)).getFontFile());
                // This first connection is only used to read Content-Length. The bytes come from a
                // second stream opened by url.openStream().
                URLConnection conection = url.openConnection();
                conection.connect();
                // This is -1 when the server sends no length. The loop below then publishes no
                // progress.
                int lenghtOfFile = conection.getContentLength();

                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(fontFile)) {

                    byte data[] = new byte[1024];

                    long total = 0;


                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Example: 51,200 of 204,800 bytes gives 25. total is a long, so total *
                        // 100 does not overflow for large files.
                        if (lenghtOfFile > 0) {
                            publishProgress((int) ((total * 100) / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                    }

                    output.flush();
                } catch (Exception e) {
                    // A failed copy deletes the partial file so that the tick icon is not shown
                    // for it. The rethrow reaches the outer catch, which logs and returns null.
                    fontFile.delete();
                    throw e;
                }
                return fname;

            } catch (Exception e) {
                Log.e("MYFontAdpter", "font download failed", e);
            }
            return null;
        }

        @Override
        public void onPostExecute(String unused) {
            // null means a failed download or a rejected path. The bar is hidden but no selection
            // is saved.
            progressBar.setVisibility(View.GONE);
            if (unused == null) {
                return;
            }

            Utils.isFontStyle = true;
            // selected_pos drives the check mask in onBindViewHolder. The font_* keys store this
            // position, its name and its full file path.
            PreferenceManager.saveData(activity, "selected_pos", position);
            PreferenceManager.saveData(activity, "font_pos", position);
            PreferenceManager.saveData(activity, "font_name", fonts.get(position).getName());
            PreferenceManager.saveData(activity, "font_name_tmp", fonts.get(position).getName());
            Log.d("MYFontAdpter", "onPostExecute: path: " + Data.file_path + Data.font_file_path + fonts.get(position).getName());
            PreferenceManager.saveData(activity, "font_path", Data.file_path + Data.font_file_path + fonts.get(position).getName());
            // A full refresh rebinds the old and new selected rows and the download icons.
            MYFontAdpter.this.notifyDataSetChanged();

            // The Handler uses the looper of the current thread, which is the main thread in
            // onPostExecute. The keyboard test screen opens 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, KeyboardOpenTestActivity.class));
                }
            }, 200L);

        }
    }

}
