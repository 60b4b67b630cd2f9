/*
 * Lays out keyboard background choices as a grid inside a list: each type of item becomes a header
 * row followed by rows of itemsPerRow cells, with the camera and gallery options in the first two
 * cells of the first row. getCount builds the position maps (headerPositions, typeOffsets,
 * typeRanges) that isHeaderPosition, getItemTypeAtPosition and getItem read, so those lookups find
 * nothing until it has run. getView inflates each row fresh and attaches a
 * ThemeCreateClickListener to item cells, which leads to setClick. setClick asks for storage
 * permission, stores the selection in preferences, downloads the background file if it is not
 * already on disk, and hands the decoded bitmap to DiyActivity.
 */
package com.seltetra.theme_keyboard.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Fragment.BackgroundThemeFragment;
import com.seltetra.theme_keyboard.Model.GenericModel;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;
import com.seltetra.theme_keyboard.view.CustomTextViewSubTitle;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Positions are list rows, not items: one position is either a header or a row of up to
 * itemsPerRow items, so getItem returns a one-entry map from the type to that row's slice rather
 * than an element of sections.
 */
public class BackgroundThemeAdpter extends ArrayAdapter<Map<String, List<Object>>> {
    public LayoutInflater inflater;
    public View.OnClickListener clickListener;
    public Activity activity;
    public String previewName;
    public File bgDir;
    public File dataDir;
    public BackgroundThemeFragment fragment;
    /**
     * Cells per row; it must be above zero, since getCount both divides by it and takes the
     * remainder.
     */
    public int itemsPerRow;
    /**
     * Each map groups types to their item lists; every key of every map is laid out in the order
     * its keySet yields, one map after another.
     */
    public List<Map<String, List<Object>>> sections = new ArrayList<>();
    /**
     * Header positions kept as decimal strings, filled only by getCount; isHeaderPosition matches
     * positions against them as strings.
     */
    public List<String> headerPositions = new ArrayList<>();
    /**
     * Type to "start,end" with both ends inclusive: start is the header position and end is the
     * type's last row. The LinkedHashMap keeps layout order, which getItemTypeAtPosition scans.
     */
    public Map<String, String> typeRanges = new LinkedHashMap<>();
    /**
     * Set when position 1 is drawn or tapped and cleared when a row-1 cell runs past its slice;
     * getView reads it to decide whether row 1 shows the camera and gallery cells.
     */
    public boolean cameraEnabled = false;
    /**
     * Icons for the first two cells of row 1: index 0 is the camera and index 1 the gallery,
     * matching optionIndex in getView.
     */
    public int[] optionIcons = new int[]{R.drawable.ic_camera, R.drawable.ic_gallery};
    public Map<String, String> headerTitles;
    /**
     * Type to its header position. An offset of 0 marks the type that holds the camera and gallery
     * cells, which getItem uses to apply its shift of two.
     */
    public Map<String, Integer> typeOffsets = new LinkedHashMap<>();
    /**
     * Absolute path of the background file chosen by the latest setClick, read by the Glide loads
     * that follow it.
     */
    public String bgFilePath;
    public Random random;
    public ProgressDialog progressDialog;
    /**
     * One of these is picked at random for each cell as the Picasso placeholder while its image
     * loads.
     */
    public int[] placeholderIds = new int[]{
            R.drawable.ic_loadingblue,
            R.drawable.ic_loading_lightblue,
            R.drawable.ic_loading_violet,
            R.drawable.ic_loading_lightpink,
            R.drawable.ic_loading_orange,
            R.drawable.ic__loading_lightgreen
    };

    /**
     * Interstitial gap from remote config, read once when the adapter is built. A value of 0
     * becomes 1, so the modulo in ThemeCreateClickListener never divides by zero and then asks for
     * an ad on every tap; a gap of 3 asks on counts 0, 3 and 6.
     */
    public long adClickGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_create_custom_theme_list_gap);

    public BackgroundThemeAdpter(LayoutInflater layoutInflater, Activity activity, BackgroundThemeFragment fragment, int resource, List<Map<String, List<Object>>> sections, Map<String, String> headerTitles, int itemsPerRow, View.OnClickListener onClickListener) {
        super(activity, resource, sections);
        this.sections = sections;
        this.itemsPerRow = itemsPerRow;
        // Any exception while storing these or creating the ProgressDialog is swallowed, leaving
        // the later fields null; hideProgressDialog checks for a null dialog.
        try {
            this.inflater = layoutInflater;
            this.clickListener = onClickListener;
            this.headerTitles = headerTitles;
            this.activity = activity;
            this.fragment = fragment;
            progressDialog = new ProgressDialog(activity);
        } catch (Exception ignored) {

        }
    }

    @Override
    public int getCount() {
        // count walks the list positions; each type with rows takes one header position and then
        // its rows. Example with 3 per row, a first type of 4 items and a second of 7: the first
        // gets header 0 and rows 1 to 2 (6 cells), the second header 3 and rows 4 to 6, for a
        // total of 7.
        int count = 0;

        for (Map<String, List<Object>> section : sections) {
            for (String type : section.keySet()) {
                // count is still 0 only until a type with items is placed, so the extra two cells
                // go to the first non-empty type even when empty types come before it.
                List<Object> items = section.get(type);
                // The first type's first row also holds the camera and gallery cells, so that
                // type counts two cells more than its items.
                int cells = (count == 0 && items.size() > 0) ? items.size() + 2 : items.size();
                // This is the ceiling of cells / itemsPerRow. For example, 7 cells at 3 per row
                // gives 3 rows.
                int rows = (cells % itemsPerRow == 0) ? cells / itemsPerRow : (cells / itemsPerRow) + 1;

                // A type with no items gets no rows, no header and no map entries, so it never
                // appears in the grid and getItemTypeAtPosition never returns it.
                if (rows > 0) {
                    // Repeated calls append the same strings again, which contains answers the
                    // same way, while the two maps simply overwrite their entries.
                    headerPositions.add(String.valueOf(count));
                    typeOffsets.put(type, count);
                    typeRanges.put(type, count + "," + (count + rows));
                    count++;
                }
                count+=rows;
            }
        }

        // The total of headers and rows, which the list uses as its number of positions.
        return count;
    }

    /**
     * Scans the ranges in layout order and returns the first type whose inclusive range holds the
     * position, so a header position maps to its own type; positions outside every range give
     * "Unknown".
     */
    public String getItemTypeAtPosition(int position) {
        for (String type : typeRanges.keySet()) {
            // Example: the entry "3,6" splits into start 3 and end 6, so positions 3 to 6 all
            // match this type.
            String[] range = typeRanges.get(type).split(",");
            int startPosition = Integer.valueOf(range[0]);
            int endPosition = Integer.valueOf(range[1]);
            if (position >= startPosition && position <= endPosition) {
                return type;
            }
        }
        return "Unknown";
    }

    @Override
    public Map<String, List<Object>> getItem(int position) {
        if (isHeaderPosition(position)) {
            return null; // Return null for header positions
        }

        String itemType = getItemTypeAtPosition(position);
        List<Object> items = null;
        // The first map that contains the type supplies its items; the same key in a later map is
        // never reached.
        for (Map<String, List<Object>> section : sections) {
            if (section.containsKey(itemType)) {
                items = section.get(itemType);
                break;
            }
        }

        if (items != null) {
            try {
                int offset = getOffsetForItemType(itemType);
                // In the first type (offset 0) the camera and gallery take the first two cells of
                // the first row, so that row holds two items fewer and later rows start two items
                // earlier. Example with offset 4, position 7, 3 per row and 7 items: startIndex is
                // 6 and endIndex is 9, clamped to 7. The slice is the last single item.
                int shift = (offset == 0) ? 2 : 0;
                // Math.max keeps the first row of the first type at 0: position 1 with offset 0
                // and 3 per row gives 0 * 3 - 2 = -2, clamped to 0, and endIndex 1, so that row
                // holds one item beside the two option cells.
                int startIndex = Math.max(0, (position - offset - 1) * itemsPerRow - shift);
                int endIndex = (position - offset) * itemsPerRow - shift;
                if (endIndex > items.size()) {
                    endIndex = items.size();
                }
                // subList is a view backed by the type's list rather than a copy; an out-of-range
                // index throws, which the catch below turns into a null row.
                List<Object> itemsForPosition = items.subList(startIndex, endIndex);
                Map<String, List<Object>> positionItem = new HashMap<>();
                positionItem.put(itemType, itemsForPosition);
                return positionItem;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unboxes the stored offset, so a type that getCount never placed throws NullPointerException;
     * getItem calls it inside its try.
     */
    public int getOffsetForItemType(String itemType) {
        return typeOffsets.get(itemType);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (isHeaderPosition(position)) {
                // The title is the headerTitles entry for the header's type, or the type key
                // itself when no titles map was given.
                View sectionView = inflater.inflate(R.layout.grid_header_view, null);
                CustomTextViewSubTitle headerText = sectionView.findViewById(R.id.headerText);
                String headerPosition = getItemTypeAtPosition(position);
                String position1 = headerTitles != null ? headerTitles.get(headerPosition) : headerPosition;
                headerText.setText(position1);
                return sectionView;
            }
            // Each row is a LinearLayout that receives exactly itemsPerRow grid_item cells, filled
            // or left empty.
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.row_item, null);
            Map<String, List<Object>> genericModels = getItem(position);
            if (genericModels != null) {
                List<Object> items = genericModels.get(getItemTypeAtPosition(position));
                // Position 1 is the row right after header 0, so drawing it turns the option cells
                // back on even if an earlier catch cleared the flag.
                if (position == 1) cameraEnabled = true;

                for (int i = 0; i < itemsPerRow; i++) {
                    // Inflated with the row as parent but not attached, so the row's layout params
                    // apply and the addView below attaches it once.
                    FrameLayout view = (FrameLayout) inflater.inflate(R.layout.grid_item, linearLayout, false);
                    ImageView imageView = view.findViewWithTag("camera_image");
                    ImageView imgTick = view.findViewWithTag("imgTick");
                    // In row 1 the first two cells show the option icons and cells from index 2
                    // take slice items at i - 2; with 3 per row only cell 2 holds an item, at
                    // slice index 0.
                    if (position == 1 && cameraEnabled) {
                        if (i < optionIcons.length) {
                            imageView.setImageResource(optionIcons[i]);
                            final int optionIndex = i;

                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cell 0 asks for CAMERA and then calls getCaptureImage;
                                        // cell 1 asks for WRITE_EXTERNAL_STORAGE and then calls
                                        // getImage. A refusal reaches the empty noPermission, so
                                        // nothing further happens.
                                        if (optionIndex == 0) {
                                            PermissionManager.doPermissionTask(activity,
                                                    new PermissionManager.callBack() {
                                                        @Override
                                                        public void doNext() {
                                                            fragment.getCaptureImage();
                                                        }

                                                        @Override
                                                        public void noPermission(boolean am) {

                                                        }
                                                    }, new String[]{Manifest.permission.CAMERA});
                                        } else {
                                            PermissionManager.doPermissionTask(activity,
                                                    new PermissionManager.callBack() {
                                                        @Override
                                                        public void doNext() {
                                                            fragment.getImage();
                                                        }

                                                        @Override
                                                        public void noPermission(boolean am) {

                                                        }
                                                    }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                                        }
                                    }
                                });

                        } else {
                            try {
                                // While BackgroundThemeFragment.checkDef is set, the item cells of
                                // row 1 stay blank and get no click listener.
                                if (!BackgroundThemeFragment.checkDef){
                                    GenericModel diyItem = (GenericModel)items.get(i-2);
                                    this.random = new Random();
                                    int nextInt = random.nextInt(placeholderIds.length);
                                    // The tag holds the item's index within this row's slice, not
                                    // within the whole type.
                                    imageView.setTag(R.id.image, i-2);
                                    Picasso.get().load(allURL.URL_PREFIX + diyItem.getBackground())
                                            .placeholder(placeholderIds[nextInt])
                                            .into(imageView);
                                    imageView.setOnClickListener(new ThemeCreateClickListener(this,diyItem,position));
                                }
                            } catch (Exception e) {
                                // Reached when i - 2 passes the end of the slice or the cast
                                // fails; clearing the flag sends any later cells of this row to
                                // the general branch, whose size check leaves them blank.
                                cameraEnabled = false;
                            }
                        }
                    } else {
                        // Cells past the end of the slice, as in a type's last partial row, stay
                        // as empty grid_item views.
                        if (i < items.size()) {
                            GenericModel genericModel = (GenericModel) items.get(i);
                            previewName = genericModel.getPreview();
                            genericModel.getBackground();
                            String bgNameTmp = PreferenceManager.getStringData(activity, "bg_name_tmp", "");
                            // The tick marks the item whose preview setClick last saved as
                            // bg_name_tmp, so the redrawn grid moves the tick to the newly chosen
                            // item.
                            if (bgNameTmp.equals(previewName)) {
                                imgTick.setVisibility(View.VISIBLE);
                            } else {
                                imgTick.setVisibility(View.GONE);
                            }
                            random = new Random();
                            int nextInt = random.nextInt(placeholderIds.length);
                            imageView.setTag(R.id.image, i);
                            Picasso.get().load(allURL.URL_PREFIX + genericModel.getBackground())
                                    .placeholder(placeholderIds[nextInt])
                                    .into(imageView);
                            // A tap goes through ThemeCreateClickListener, which may request an
                            // interstitial before calling setClick with this item and row.
                            imageView.setOnClickListener(new ThemeCreateClickListener(this,genericModel,position));
                        }
                    }
                    // Each cell carries its row position and its column index as tags.
                    view.setTag(R.id.save_overlay_view, position);
                    view.setTag(R.id.clipboard_list, i);
                    linearLayout.addView(view);
                }
            }
            return linearLayout;
        } catch (Exception ignored) {
            return convertView;
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Returns false for every position until getCount has filled headerPositions; the position is
     * compared as its decimal string.
     */
    public boolean isHeaderPosition(int position) {
        return headerPositions.contains(String.valueOf(position));
    }
    /**
     * Selects diyItem as the keyboard background. All the work happens inside the
     * WRITE_EXTERNAL_STORAGE permission callback, so a refused permission changes nothing, while
     * the notifyDataSetChanged at the end runs either way.
     */
    public void setClick(GenericModel diyItem, int position) {
        if (position == 1) {
            cameraEnabled = true;
        }
        PermissionManager.doPermissionTask(activity,
                new PermissionManager.callBack() {
                    @Override
                    public void doNext() {
                        try {
                            // These preferences are written before the download starts, so they
                            // point to the new background even if the decode later fails. A failed
                            // download puts the earlier string values back.
                            final String prevNameTmp = PreferenceManager.getStringData(activity, "bg_name_tmp", "");
                            final String prevFromBg = PreferenceManager.getStringData(activity, "from_bg", "");
                            final String prevBitmapTmp = PreferenceManager.getStringData(activity, "bg_bitmap_tmp", "");
                            // bg_select and the two blur values reset to 0 here are not among the
                            // values onError restores.
                            PreferenceManager.saveData(activity, "bg_select", true);
                            PreferenceManager.saveData(activity, "bg_name_tmp", diyItem.getPreview());
                            PreferenceManager.saveData(activity, "from_bg", "sdcard");
                            PreferenceManager.saveData(activity, "blur_progress", 0);
                            PreferenceManager.saveData(activity, "blur_progress_per", 0);
                            // Both directories are created if absent; the mkdirs results are not
                            // checked, so a failure only shows up when the file is written or
                            // read.
                            bgDir = new File(Data.file_path + "/DIYBackground");
                            bgDir.mkdirs();
                            dataDir = new File(Data.file_path);
                            dataDir.mkdirs();

                            // The preview must contain a '.', since the file name is the item's
                            // name plus the preview's extension from its last dot: name "sky" and
                            // preview "bg/a1.jpg" give "/sky.jpg".
                            String s = "/" + diyItem.getName() + diyItem.getPreview().substring(diyItem.getPreview().lastIndexOf("."));
                            File imagePath = new File(Data.file_path + "/DIYBackground", s);
                            // Kept in the field so the Glide callbacks below and the bg_bitmap_tmp
                            // write at the end use this same path.
                            bgFilePath = imagePath.getAbsolutePath();
                            // An existing file (the name with its extension, as downloaded below)
                            // skips the download and the progress dialog entirely.
                            if (!imagePath.exists()) {
                                if (progressDialog != null) {
                                    progressDialog.setTitle("Downloading Background");
                                    progressDialog.setMessage("Loading...");
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    // The dialog cannot be closed by touching outside it;
                                    // hideProgressDialog closes it when the download completes or
                                    // fails.
                                    progressDialog.show();
                                }
                                // The server file is addressed by the preview path but saved as s
                                // inside DIYBackground, the same file imagePath checked above.
                                AndroidNetworking.download(allURL.URL_PREFIX +diyItem.getPreview(),
                                                Data.file_path + "/DIYBackground",
                                                s)
                                        .setTag("downloadTest")
                                        .setPriority(Priority.IMMEDIATE)
                                        .build()
                                        .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {

                                        })
                                        .startDownload(new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                // The file is decoded twice: this load may use
                                                // Glide's caches, and the one below bypasses the
                                                // memory and disk caches so it reads the file as it
                                                // now is on disk. Each success passes a bitmap to
                                                // setKeyboardBackgrounds, and only this first load
                                                // shows the Error toast.
                                                Glide.with(activity).asBitmap().load(bgFilePath).into(new SimpleTarget<Bitmap>() {
                                                    @SuppressLint("WrongConstant")
                                                    @Override
                                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                        Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                                                        super.onLoadFailed(errorDrawable);
                                                    }

                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                        ((DiyActivity) activity).setKeyboardBackgrounds(resource);

                                                    }
                                                });
                                                // These steps run as soon as the download finishes,
                                                // before either asynchronous Glide load returns, so
                                                // the list redraws with the new tick while the
                                                // bitmap is still decoding.
                                                BackgroundThemeAdpter.this.hideProgressDialog();
                                                notifyDataSetChanged();
                                                // Clearing Data.diyGfSelected and refreshing the DIY
                                                // background list happen here and again in either
                                                // callback of the uncached load.
                                                Data.diyGfSelected = false;
                                                ((DiyActivity) activity).refreshDiyBgAdapter();
                                                try {
                                                    BackgroundThemeAdpter.this.hideProgressDialog();
                                                } catch (Exception ex) {

                                                }
                                                Glide.with(activity.getApplicationContext())
                                                        .asBitmap()
                                                        .load(Uri.fromFile(new File(bgFilePath)))
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .skipMemoryCache(true)
                                                        .into(new SimpleTarget<Bitmap>() {
                                                            @Override
                                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                                notifyDataSetChanged();
                                                                Data.diyGfSelected = false;
                                                                ((DiyActivity) activity).refreshDiyBgAdapter();
                                                                super.onLoadFailed(errorDrawable);
                                                            }

                                                            @Override
                                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                                ((DiyActivity) activity).setKeyboardBackgrounds(resource);
                                                                notifyDataSetChanged();
                                                                Data.diyGfSelected = false;
                                                                ((DiyActivity) activity).refreshDiyBgAdapter();
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onError(ANError anError) {
                                                // A failed download hides the dialog and puts the
                                                // earlier string preferences back.
                                                BackgroundThemeAdpter.this.hideProgressDialog();
                                                PreferenceManager.saveData(activity, "bg_name_tmp", prevNameTmp);
                                                PreferenceManager.saveData(activity, "from_bg", prevFromBg);
                                                PreferenceManager.saveData(activity, "bg_bitmap_tmp", prevBitmapTmp);
                                                notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                // The file is already on disk, so no dialog was shown in this
                                // branch and the dismiss below does nothing visible.
                                try {
                                    Glide.with(activity).asBitmap().load(bgFilePath).into(new SimpleTarget<Bitmap>() {
                                        @SuppressLint("WrongConstant")
                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
                                            super.onLoadFailed(errorDrawable);
                                        }

                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            ((DiyActivity) activity).setKeyboardBackgrounds(resource);
                                        }
                                    });
                                    progressDialog.dismiss();
                                    notifyDataSetChanged();
                                    Data.diyGfSelected = false;
                                    ((DiyActivity) activity).refreshDiyBgAdapter();
                                } catch (Exception ex) {
                                    // If setting up the cached load throws, the uncached load is
                                    // used instead, and its callbacks do the dialog, redraw and
                                    // refresh steps.
                                    Glide.with(activity.getApplicationContext())
                                            .asBitmap()
                                            .load(Uri.fromFile(new File(bgFilePath)))
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                    super.onLoadFailed(errorDrawable);
                                                    hideProgressDialog();
                                                    notifyDataSetChanged();
                                                    Data.diyGfSelected = false;
                                                    ((DiyActivity) activity).refreshDiyBgAdapter();
                                                }

                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    ((DiyActivity) activity).setKeyboardBackgrounds(resource);
                                                    hideProgressDialog();
                                                    notifyDataSetChanged();
                                                    Data.diyGfSelected = false;
                                                    ((DiyActivity) activity).refreshDiyBgAdapter();
                                                }
                                            });
                                }
                            }
                            // Written right after the download is started rather than when it
                            // ends, so the path is saved while the file may still be missing;
                            // onError later puts the earlier value back.
                            PreferenceManager.saveData(activity, "bg_bitmap_tmp", bgFilePath);
                        } catch (Exception e) {
                            // Any exception here, such as from a preview without a '.', is only
                            // logged; preferences already written stay as they are.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void noPermission(boolean am) {

                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // Redraws the grid at once, separately from the redraws inside the permission callback.
        notifyDataSetChanged();
    }
}
