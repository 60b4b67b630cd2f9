/*
 * Shows a list of keyboard background images fetched from a remote API, grouped by category, and
 * lets the user pick a gallery image or take a photo and crop it with UCrop. getDataFromServer
 * resets the shared lists, seeds a "DEFAULT" category, and runs the request on an IO thread with
 * callbacks on the main thread. It rebuilds themeGroups as one single-key map per category and
 * refreshes the adapter when the request completes. Image picks and captures return through
 * onActivityResult, which chooses a crop target path, stores it under "crop_path" in preferences,
 * and starts UCrop. setMenuVisibility loads data when the fragment becomes visible with nothing
 * loaded, and pushes setting titles to the host DiyActivity.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.BackgroundThemeModel;
import com.seltetra.theme_keyboard.Model.CustomBgTitle;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.BackgroundThemeAdpter;
import com.seltetra.theme_keyboard.apiservice.BaseApiService;
import com.seltetra.theme_keyboard.apiservice.UtilsApi;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Has two constructors: the no-argument one leaves context null until setMenuVisibility fills it
 * from getActivity(), while the Context one sets it at once, which onCreateView needs to build the
 * adapter.
 */
public class BackgroundThemeFragment extends Fragment {
    public BackgroundThemeAdpter adapter;
    public Context context;
    public String previewImg;
    /**
     * Static, so every instance shares it; a load sets it true when the first server item's
     * category is not "DEFAULT", and an empty list leaves the previous value in place.
     */
    public static boolean checkDef;
    public View rootView;
    public String catName;
    public ListView gridView;
    public MaterialRippleLayout refreshLayout;
    public Button serverRetryButton;
    public RelativeLayout noInternetLayout, serverLayout;
    public ProgressBar progressBar, colorProgressBar;
    public RelativeLayout simpleProgressLayout;
    /**
     * Its order is the order of the groups: "DEFAULT" first, then categories in the order the
     * server first returns them.
     */
    public List<String> catNames = new ArrayList<>();


    /**
     * Each element is a map with one key, a category name, mapped to that category's items; the
     * adapter gets this same list object, so clearing and refilling it here is what the adapter
     * shows after notifyDataSetChanged.
     */
    public List<Map<String, List<Object>>> themeGroups = new ArrayList<>();
    /**
     * Holds only the placeholder "DEFAULT" model; setMenuVisibility treats an empty list here as
     * "nothing loaded yet".
     */
    public List<Object> defaultItems = new ArrayList<>();
    /**
     * Used only for the placeholder "DEFAULT" group and never cleared between loads; the category
     * loop in onNext declares a local map with the same name.
     */
    public Map<String, List<Object>> categoryMap = new HashMap<>();
    public Object currentModel = null;
    public String imageName, backgroundImg;
    public ArrayList<CustomBgTitle> menuTitles;
    public String cropPath;

    /**
     * Request code for the gallery picker; the camera uses 111 instead, and onActivityResult tells
     * them apart by these values.
     */
    public int PICK_IMAGE_REQUEST = 1000;
    public Map<String, String> categoryNames = new HashMap<>();

    /******************** Capture Image ****************************/
    public String currentPhotoPath;

    public BackgroundThemeFragment() {
        new Handler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path only when this instance has none yet, so a value set by a live
        // instance is not overwritten.
        if (savedInstanceState != null && currentPhotoPath == null) {
            currentPhotoPath = savedInstanceState.getString("current_photo_path");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_photo_path", currentPhotoPath);
    }

    /**
     * Create temporary image File
     *
     * @return image File
     * @throws IOException exception
     */
    public final File createTempImageFile() throws IOException {
        // createTempFile throws IOException when this directory does not exist; the file name gets
        // a generated part between "temp" and ".jpg".
        File file = new File(Data.file_path);

        File image = File.createTempFile("temp", ".jpg", file);


        //Save file path for using again
        currentPhotoPath = "file:" + image.getAbsolutePath();
        Log.w("msg", " this.mCurrentPhotoPath -------------" + currentPhotoPath);
        return image;

    }


    @SuppressLint("WrongConstant")
    public void getCaptureImage() {

        Log.w("msg", " getCaptureImage--------------");


        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Verify that the intent will resolve to an activity
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Here, image file is created for saving captured image

            try {
                createTempImageFile();
                // createTempImageFile overwrites currentPhotoPath on each call, so after this line
                // it names this second file, the one passed to the camera as EXTRA_OUTPUT.
                File imageFile = createTempImageFile();
                // The authority string has to match a FileProvider that the app declares, and the
                // file has to lie under that provider's configured paths.
                Uri photoURI = FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.customekeyboard.iphonekeyboard.provider", imageFile);

                // Every camera app that can handle the intent gets read and write access to the
                // content URI, so whichever one the user picks can write the photo.
                List<ResolveInfo> resolvedIntentActivities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                    String packageName = resolvedIntentInfo.activityInfo.packageName;

                    getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI);

                // The result returns to onActivityResult with request code 111.
                startActivityForResult(
                        intent, 111
                );

            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * This will open Crop Activity
     */

    public final void cropImage(@NonNull Uri mCameraUri) {
        File mediaFile = new File(Data.file_path + "DIYBackground");
        if (!mediaFile.exists()) {
            mediaFile.mkdirs();
        }

        StringBuilder sb = new StringBuilder();

        // For example, a current time of 1234 ms gives imageName "image1234.png".
        sb.append("image" + Calendar.getInstance().getTimeInMillis() + ".png");
        String imagename = sb.toString();
        imageName = imagename;
        Log.w("msg", "mImagename----------" + imageName);


        // nextInt(10000) gives 0 to 9999, so a draw of 42 yields
        // "DIYBackground/CameraImage42.jpg"; a repeated draw reuses and overwrites an earlier
        // file.
        String fname = "DIYBackground/CameraImage" + new Random().nextInt(10000) + ".jpg";
        Log.w("msg", "fname==" + fname);
        cropPath = Data.file_path + fname;
        // Written under the same "crop_path" key that the gallery branch of onActivityResult uses.
        PreferenceManager.saveData(context, "crop_path", cropPath);
        Log.w("msg", "path==" + cropPath);

        Uri uCropUri = Uri.parse(cropPath);


        if (mCameraUri != null) {
            Log.w("msg", "Des_path==" + cropPath);


            UCrop.Options showoption = new UCrop.Options();
            showoption.setCompressionQuality(100);
            // Caps the cropped output at DiyActivity.crop_weight wide and the keyboard height
            // tall; quality 100 means no extra JPEG loss.
            showoption.withMaxResultSize(DiyActivity.crop_weight, Utils.DynamicKeyboardHeight);
            // UCrop is started from the activity, so the crop result goes to the activity's
            // onActivityResult, not this fragment's.
            UCrop.of(mCameraUri, uCropUri).withOptions(showoption).start(getActivity());

        }

    }


    public void getImage() {
        Log.w("msg", "getImage==");
        // ACTION_PICK on external image content, wrapped in a chooser so the user can choose which
        // app supplies the image.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});

        startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        Log.w("msg", "OnActivityResult===" + requestCode + "--" + resultCode);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST && null != data && data.getData() != null) {
                Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // Same 0 to 9999 random naming as cropImage, but with an "Image" prefix; a
                    // repeated number overwrites an earlier file.
                    cropPath = Data.file_path + "DIYBackground/Image" + new Random().nextInt(10000) + ".jpg";

                    /**
                     * create a folder
                     */
                    File folder = new File(Data.file_path + "DIYBackground");
                    if (!folder.exists()) {
                        folder.mkdir();
                    }

                    PreferenceManager.saveData(context, "crop_path", cropPath);

                }
                Log.w("msg", "2 selectedUri " + selectedUri);

                if (selectedUri != null) {
                    UCrop.of(selectedUri, Uri.fromFile(new File(cropPath))).start(getActivity());
                    PreferenceManager.saveData(context, "bg_bitmap_tmp", cropPath);

                }
            } else if (requestCode == 111) {
                Log.w("msg", "requestCode-------------------------");

                try {

                    Uri imageUri = Uri.parse(currentPhotoPath);
                    File file = new File(imageUri.getPath());
                    // A media scan makes the captured photo visible to other apps; the completion
                    // callback does nothing.
                    MediaScannerConnection.scanFile(getActivity(),
                            new String[]{imageUri.getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {


                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

                    cropImage(Uri.fromFile(new File(file.getAbsolutePath())));


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_diy_background, container, false);
        gridView = rootView.findViewById(R.id.gridView1);

        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout_click);
        serverRetryButton = rootView.findViewById(R.id.server_retry);
        progressBar = rootView.findViewById(R.id.progress);

        simpleProgressLayout = rootView.findViewById(R.id.simpleProgressBar1);
        serverLayout = rootView.findViewById(R.id.server_lay);
        // A gray tint is multiplied into the indeterminate spinner's drawable.
        int mColoredItem = Color.parseColor("#9B9B9B");

        colorProgressBar = rootView.findViewById(R.id.progreess);
        colorProgressBar.getIndeterminateDrawable().setColorFilter(mColoredItem, PorterDuff.Mode.MULTIPLY);

        // The adapter is built only when the fragment is attached and a Context was passed in;
        // otherwise it stays null and onComplete skips the refresh.
        if (isAdded()) {
            if (context != null) {
                try {
                    adapter = new BackgroundThemeAdpter(getLayoutInflater(), getActivity(), this, R.layout.list_item, themeGroups, categoryNames, 6, null);
                    gridView.setAdapter(adapter);
                } catch (Exception e) {
                }
            }
        }


        // shouldLoad starts true, so the first creation of the view loads page "1"; appending ""
        // turns a null version code into the string "null".
        if (shouldLoad) {
            getDataFromServer("1", PreferenceManager.getStringData(context, PreferenceKeys.APP_VERSION_CODE) + "");
            hideNetwordErrorLayout();
        }

        // Both retry controls clear the error panels, show the spinner and reload page "1";
        // neither checks isLoading.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                hideNetwordErrorLayout();
                progressBar.setVisibility(View.VISIBLE);
                getDataFromServer("1", PreferenceManager.getStringData(context, PreferenceKeys.APP_VERSION_CODE) + "");
            }
        });

        serverRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                hideNetwordErrorLayout();
                progressBar.setVisibility(View.VISIBLE);
                getDataFromServer("1", PreferenceManager.getStringData(context, PreferenceKeys.APP_VERSION_CODE) + "");
            }
        });
        return rootView;
    }

    @SuppressLint("ValidFragment")
    public BackgroundThemeFragment(Context c) {
        new Handler();
        context = c;
    }

    @SuppressLint("WrongConstant")
    public void getDataFromServer(final String pageid, final String code) {
        // All state is reset synchronously before the request starts, so the list is empty until
        // onComplete notifies the adapter.
        BaseApiService mApiService = UtilsApi.getAPIService();


        simpleProgressLayout.setVisibility(View.VISIBLE);
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);

        catNames = new ArrayList<>();
        categoryNames.clear();
        themeGroups.clear();
        defaultItems.clear();
        currentModel = null;
        // "DEFAULT" is always the first category name, so the grouping loop in onNext always emits
        // a "DEFAULT" group, which is empty unless server items carry that category.
        if (true) {
            try {
                catNames.add("DEFAULT");
                categoryNames.put("DEFAULT", "DEFAULT");

            } catch (Exception e) {
            }

        }
        hideNetwordErrorLayout();


        mApiService.getDIYBackgroundsList(pageid, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object response) {

                // A response of another type throws ClassCastException here, before the try block,
                // so it does not reach that block's error-layout handling.
                BackgroundThemeModel customThemeList = (BackgroundThemeModel) response;
                try {
                    List<BackgroundThemeModel> cusList = customThemeList.getDIYBackground();

                    if (null != cusList) {

                        if (cusList.size() > 0) {
                            // Only the first item decides: if it has category "Nature", checkDef
                            // becomes true and a placeholder model with empty name and image
                            // fields is added under "DEFAULT" before the server groups.
                            catName = cusList.get(0).getCat_name();

                            checkDef = !(catName.equals("DEFAULT"));
                        }
                        if (checkDef) {
                            currentModel = new BackgroundThemeModel("", "", "", "DEFAULT");

                            defaultItems.add(currentModel);
                            categoryMap.put("DEFAULT", defaultItems);
                            themeGroups.add(categoryMap);
                        }

                        // Collects each category name once, in first-seen order; for example, item
                        // categories [A, B, A] give catNames [DEFAULT, A, B].
                        for (int i = 0; i < cusList.size(); i++) {


                            catName = cusList.get(i).getCat_name();
                            if (!catNames.contains(catName)) {
                                catNames.add(catName);
                                categoryNames.put(catName, catName);
                            }

                        }

                        // Scans every item once per category, so the work grows as categories
                        // times items; each group is a new single-key map holding the matching
                        // models in server order.
                        for (String category : catNames) {

                            Map<String, List<Object>> categoryMap = new HashMap<>();

                            List<Object> listone = new ArrayList<>();

                            for (int i = 0; i < cusList.size(); i++) {

                                currentModel = null;
                                cusList.get(i).getId();
                                String name = cusList.get(i).getName();
                                previewImg = cusList.get(i).getPreviewImg();
                                backgroundImg = cusList.get(i).getBackgroundImg();
                                catName = cusList.get(i).getCat_name();

                                if (category.equals(catName)) {
                                    currentModel = new BackgroundThemeModel(name, previewImg, backgroundImg, catName);
                                    listone.add(currentModel);
                                }
                            }
                            categoryMap.put(category, listone);
                            themeGroups.add(categoryMap);
                        }


                    }
                } catch (Exception e) {
                    // A parsing failure hides the progress views and shows the server panel when
                    // the network is up, or the no-internet panel otherwise.
                    simpleProgressLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // A detached fragment cannot check connectivity, so the no-internet panel is
                    // shown without checking.
                    if (getActivity() == null) {
                        showNetwordErrorLayout();
                        return;
                    }
                    if (Utils.isNetworkAvailable(getActivity())) {
                        showServerErrorLyout();

                    } else {
                        showNetwordErrorLayout();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Clearing isLoading here lets setMenuVisibility start a new attempt the next time
                // the fragment becomes visible.
                isLoading = false;
                simpleProgressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null) {
                    showNetwordErrorLayout();
                    return;
                }
                if (Utils.isNetworkAvailable(getActivity())) {
                    showServerErrorLyout();

                } else {
                    showNetwordErrorLayout();
                }
            }

            @Override
            public void onComplete() {
                // Hides the progress views and redraws the adapter from the refilled themeGroups
                // list.
                isLoading = false;
                simpleProgressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                if (adapter != null)
                    adapter.notifyDataSetChanged();


            }
        });
    }

    @SuppressLint("WrongConstant")
    public void showNetwordErrorLayout() {
        // The no-internet and server-error panels are shown one at a time; each of these helpers
        // sets both panels.
        noInternetLayout.setVisibility(View.VISIBLE);
        serverLayout.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void showServerErrorLyout() {
        noInternetLayout.setVisibility(View.GONE);
        serverLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void hideNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        serverLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Glide's request tracking is torn down only when the host activity is finishing, not when
        // the fragment is just recreated.
        if (getActivity().isFinishing()) {
            try {
                Glide.with(getActivity()).onDestroy();
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {


        super.onStop();
    }

    /**
     * Read only in onCreateView; setting it false before the view is created stops the automatic
     * first load.
     */
    public boolean shouldLoad = true;

    /**
     * Set when a request starts and cleared in onError or onComplete; only setMenuVisibility
     * checks it, to avoid starting a second request.
     */
    private boolean isLoading = false;

    @SuppressLint("WrongConstant")
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {

            try {
                if (getActivity() != null)
                    if (!isLoading && (defaultItems == null || defaultItems.size() == 0)) {
                        hideNetwordErrorLayout();
                        progressBar.setVisibility(View.VISIBLE);
                        getDataFromServer("1", "" + PreferenceManager.getStringData(context, PreferenceKeys.APP_VERSION_CODE));
                    }
            } catch (Exception e) {
            }
            // The title list is rebuilt on each visible change; "BLUR" is left out when
            // Data.diyGfSelected is set.
            menuTitles = new ArrayList<>();
            menuTitles.add(new CustomBgTitle("TEXT COLOR", "from_bg"));
            menuTitles.add(new CustomBgTitle("MENU COLOR", "from_bg"));
            if (!Data.diyGfSelected) {
                menuTitles.add(new CustomBgTitle("BLUR", "from_bg"));
            }
            menuTitles.add(new CustomBgTitle("BG COLOR", "from_bg"));

            Data.isMenuColor = true;
            Data.fragSettingvisible = true;
            // Covers the no-argument constructor, where context is not set until now.
            if (context == null) {
                context = getActivity();
            }
            // The cast requires the host activity to be a DiyActivity; any other host throws
            // ClassCastException here.
            if (context != null) {
                ((DiyActivity) context).settitle_Bg(menuTitles);
                ((DiyActivity) context).getDiy_bgsetting("from_bg", 0);
                ((DiyActivity) context).ShowDiySetting();
                ((DiyActivity) context).hideDiyhintText();
            }

        }
    }
}
