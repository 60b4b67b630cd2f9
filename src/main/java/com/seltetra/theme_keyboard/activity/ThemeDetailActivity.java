/*
 * Shows one keyboard theme's detail screen, with its preview, the recommended themes that are not
 * yet installed or downloaded, and a button that downloads and then applies the theme. onCreate
 * reads the intent extras, sets up the views, starts the preview sizing task and the
 * recommendation fetch, and marks the button APPLY or APPLIED when the theme's background image is
 * already on disk. A download click runs through an interstitial callback and a storage permission
 * task. startThemeDownload fetches the theme as a zip or opens the link in a browser.
 * setDownloadedThemeInBg checks for the background image, then SetThemeInBgTask saves every asset
 * path to preferences, reads the theme's config JSON and applies it. All of these steps share
 * themeFolder, which names the theme's folder under Data.Theme_Download_Path.
 */
package com.seltetra.theme_keyboard.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.downloader.PRDownloader;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Interfaces.EvdaLixCallback;
import com.seltetra.theme_keyboard.LeakGuardHandlerWrapper;
import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.UncachedInputMethodManagerUtils;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.adapter.ThemeDetailAdapter;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.apiservice.RecommendApi;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.view.ExpandableHeightGridView;
import com.seltetra.theme_keyboard.view.FontTextView;
import com.tenor.android.demo.demo.core.loader.GlideTaskParams;
import com.tenor.android.demo.demo.core.loader.IDrawableLoaderTaskListener;
import com.tenor.android.demo.demo.core.loader.gif.GifLoader;

import activity.listener.DownloadProgressListener;
import activity.listener.DownloadCancelListener;
import activity.listener.DownloadPauseListener;
import activity.listener.DownloadStartListener;
import activity.listener.OpenKeyboardTestRunnable;
import activity.listener.ThemeApplyPermissionCallback;
import activity.listener.DownloadCompleteListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeDetailActivity extends AppCompatActivity {
    public static final String TAG = ThemeDetailActivity.class.getSimpleName();


    public PackageManager packageManager;

    public ScrollView scrollView;

    public ThemeDetailAdapter themeAdapter;
    /**
     * Filled by the recommendation callback with entries whose package is not installed and whose
     * folder is not downloaded. A ThemeDetailAdapter is built over it only after the fetch reports
     * success.
     */
    public ArrayList<EvdaLixModel> onlineThemes = new ArrayList<>();

    public ImageView premiumIcon;
    public ExpandableHeightGridView themeGrid;
    public ProgressBar progressBar;

    public ImageView previewImage;
    public VideoView previewVideo;
    /**
     * fromFlag "Animated" makes the keyboard background a keyboard_image.gif instead of
     * keyboard_image.webp. premiumFlag "1" shows the premium icon. onCreate replaces all three
     * with intent extras, which are null when the extra is absent.
     */
    public String fromFlag = "", premiumFlag = "0", directDownloadLink;
    public String themeName, packageName, imagePath;
    /**
     * Both are set to one third of the display height by ImageSizeTask, so the image preview is
     * square.
     */
    public int previewWidth, previewHeight;

    public RelativeLayout downloadDirLayout;
    public ImageView videoAdIcon;
    public MaterialRippleLayout backLayout;
    public LinearLayout rewardLayout;
    public FontTextView downloadButton, app_title;
    public String downloadLabel = "QUICK DOWNLOAD";
    /**
     * Holds the id that PRDownloader returns. It stays 0 until a zip download has been started,
     * and onBackPressed uses that to decide whether to cancel downloads.
     */
    public int downloadId = 0;
    public MaterialRippleLayout downloadRipple;

    /**
     * themeFolder equals the theme name, and the theme's files live in Data.Theme_Download_Path +
     * themeFolder. configPath is set by SetThemeInBgTask when it finds that folder, and points to
     * the config file without its .json suffix.
     */
    public String themeFolder, configPath;
    /**
     * Set true when startThemeDownload begins. In this class it is cleared only when the theme's
     * background image already exists.
     */
    public boolean isDowloading = false;
    public long lastClickTime = 0L;
    /**
     * pendingDialog is dismissed in onDestroy if it is still showing. loadAdDialog is built in
     * onCreate with its title and message but is not shown here.
     */
    public ProgressDialog pendingDialog, loadAdDialog;


    /**
     * Polls the input method state for its owner activity. LeakGuardHandlerWrapper returns the
     * owner through getOwnerInstance, and a null owner drops the message. For
     * MSG_SHOW_IME_ENABLED_WIZARD, a true result from isThisImeEnabled brings the activity back to
     * the front through invokeSetupWizardOfThisIme. Any other result reposts the same message
     * after SHOW_IME_WITH_DELAY, so the check repeats every 200 ms until it turns true or the
     * owner is gone.
     */
    @SuppressLint("WrongConstant")
    public static final class ImeSetupHandler extends LeakGuardHandlerWrapper<ThemeDetailActivity> {
        public final InputMethodManager imeManager;

        public ImeSetupHandler(@NonNull final ThemeDetailActivity ownerInstance, final InputMethodManager imeManager) {
            super(ownerInstance);
            this.imeManager = imeManager;
        }

        @Override
        public void handleMessage(final Message msg) {
            final ThemeDetailActivity ownerInstance = getOwnerInstance();
            if (ownerInstance != null) {
                switch (msg.what) {
                    case MSG_SHOW_IME_ENABLED_WIZARD:
                        final boolean isStillIMEDisabled = UncachedInputMethodManagerUtils.isThisImeEnabled(ownerInstance, imeManager);
                        if (isStillIMEDisabled) {
                            ownerInstance.invokeSetupWizardOfThisIme();
                        } else {
                            sendMessageDelayed(obtainMessage(MSG_SHOW_IME_ENABLED_WIZARD), SHOW_IME_WITH_DELAY);
                        }
                        break;
                }
            }
        }
    }

    private static final int MSG_SHOW_IME_ENABLED_WIZARD = 0;
    private static final long SHOW_IME_WITH_DELAY = 200L;

    /**
     * Restarts this same activity. CLEAR_TOP together with SINGLE_TOP reuses an instance already
     * on the task's stack instead of pushing a second copy.
     */
    @SuppressLint("WrongConstant")
    public void invokeSetupWizardOfThisIme() {
        final Intent intent = new Intent();
        intent.setClass(this, ThemeDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Builds the string form of the enabled input method list and tests whether it contains this
     * app's package name as a substring. If the service call throws, the string stays empty and
     * the result is false.
     */
    @SuppressLint("WrongConstant")
    public final boolean isKeyboardEnabled() {
        String enableIMEList = "";
        try {
            enableIMEList = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
            Log.w("msg", "KeyboardIsEnabled list " + enableIMEList);
        } catch (Exception e) {
        }
        return enableIMEList.contains(getApplicationContext().getPackageName());
    }

    /**
     * Compares this app's SimpleIME component with the component flattened in the
     * DEFAULT_INPUT_METHOD secure setting. When unflattenFromString yields null, equals returns
     * false.
     */
    public final boolean isDefaultKeyboard() {
        final ComponentName myKeyboardComponent = new ComponentName(
                getApplicationContext(),
                SimpleIME.class
        );
        final String defaultKeyboardStr = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD
        );
        final ComponentName defaultKeyboard = ComponentName.unflattenFromString(defaultKeyboardStr);
        return myKeyboardComponent.equals(defaultKeyboard);
    }

    /**
     * Checks again each time the window regains focus, which includes the return from system
     * settings. The switch dialog appears only when this keyboard is enabled but not the default.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            final boolean isEnabled = isKeyboardEnabled();
            final boolean isDefault = isDefaultKeyboard();
            Log.w("msg", "onWindowFocusChanged Step== " + isEnabled + isDefault);
            if (isEnabled && !isDefault) {
                Log.w("msg", "isFirstSetupTheme=== " + PreferenceManager.getBooleanData(this,"isFirstSetupTheme", true));
                // The isFirstSetupTheme preference is cleared before the dialog is shown. The
                // prompt therefore appears at most once across launches, even if the user
                // dismisses it without switching.
                if (PreferenceManager.getBooleanData(this,"isFirstSetupTheme", true)) {
                    PreferenceManager.saveData(this,"isFirstSetupTheme", false);
                    final InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    Log.w("msg", "imeManager=== " + imeManager);
                    new SwitchDialog(this)
                            .setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText("Switch My Photo Keyboard \u2764 \u2764")
                            .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                            .setOtherContentText("")
                            .setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                                @Override
                                public void onClick(SwitchDialog dialog) {
                                    dialog.dismiss();
                                    InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imeManager != null) {
                                        imeManager.showInputMethodPicker();
                                    } else {
                                        Toast.makeText(ThemeDetailActivity.this, "Error", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before any of the code below, because each later step uses view
        // fields that it assigns.
        setContentView(R.layout.activity_theme_detail);
        initViews();
        fromFlag = getIntent().getStringExtra("from_flg");
        packageName = getIntent().getStringExtra("pkg_name");
        imagePath = getIntent().getStringExtra("img_preview");
        themeName = getIntent().getStringExtra("name");
        premiumFlag = getIntent().getStringExtra("icPreminum");
        directDownloadLink = getIntent().getStringExtra("theme_direct_download_link");

        loadAdDialog = new ProgressDialog(ThemeDetailActivity.this);
        loadAdDialog.setTitle("Load Ad");
        loadAdDialog.setMessage("Please Wait, Video is Loading...");
        // The theme name doubles as the name of the theme's folder on disk. Every path check and
        // saved path below depends on this assignment.
        themeFolder = themeName;

        Log.d(TAG, "onCreate: theme_direct_download_link: " + directDownloadLink);
        // The premium icon is visible only when premiumFlag equals "1" exactly. A null value, any
        // other value or an exception hides it.
        try {
            if (premiumFlag == null) {
                premiumIcon.setVisibility(View.GONE);
            } else {
                if (!premiumFlag.equals("1")) {
                    premiumIcon.setVisibility(View.GONE);
                } else {
                    premiumIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            premiumIcon.setVisibility(View.GONE);
        }
        // Every branch, including the exception path, loads the same free-download drawable, so
        // this icon does not depend on premiumFlag.
        try {
            if (premiumFlag == null) {
                Glide.with(this).load(R.drawable.ic_theme_direct_download_free).into(videoAdIcon);
            } else {
                if (!premiumFlag.equals("1")) {
                    Glide.with(this).load(R.drawable.ic_theme_direct_download_free).into(videoAdIcon);
                } else {
                    Glide.with(this).load(R.drawable.ic_theme_direct_download_free).into(videoAdIcon);
                }
            }
        } catch (Exception e) {
            Glide.with(this).load(R.drawable.ic_theme_direct_download_free).into(videoAdIcon);
        }
        downloadLabel = "QUICK DOWNLOAD";
        downloadButton.setText(downloadLabel);

        // Preview loading is chained behind the size computation: ImageSizeTask calls loadImg from
        // onPostExecute, after previewWidth and previewHeight are set.
        new ImageSizeTask().execute();
        try {
            app_title.setText("" + themeName);
        } catch (Exception e) {
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        themeGrid.setExpanded(true);
        themeGrid.setFocusable(false);

        // packageManager must be assigned before fetchOnlineThemes, because its callback calls
        // isPackageInstalled, which uses this field.
        packageManager = getPackageManager();
        PreferenceManager.getStringData(this, PreferenceKeys.APP_VERSION_CODE);
        fetchOnlineThemes(packageName, "my.photo.picture.keyboard.keyboard.theme");

        downloadRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks start the same WRITE_EXTERNAL_STORAGE permission task with a
                // ThemeApplyPermissionCallback bound to this activity. The flow therefore
                // continues whether the ad is still loading or has been closed.
                AdmCommon.getInstance().loadOrShowAdmInterstial(ThemeDetailActivity.this, new AdsCallBack() {
                    @Override
                    public void onLoading() {
                        PermissionManager.doPermissionTask(ThemeDetailActivity.this, new ThemeApplyPermissionCallback(ThemeDetailActivity.this), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }

                    @Override
                    public void onAdsClose() {
                        PermissionManager.doPermissionTask(ThemeDetailActivity.this, new ThemeApplyPermissionCallback(ThemeDetailActivity.this), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                });
            }
        });
        // An existing background image means the theme is already downloaded. The label becomes
        // APPLIED when the saved folderName matches packageName and no DIY background is active,
        // and APPLY otherwise.
        File file = new File(Data.Theme_Download_Path + themeFolder + "/keyboard_image.webp");
        if (file.exists()) {
            String packName = PreferenceManager.getStringData(this,"folderName", "");
            boolean diyBg = PreferenceManager.getBooleanData(this,"diy_bg", false);
            // matches treats packageName as a regular expression, so each '.' in it matches any
            // character. A stored name equal to packageName still matches.
            if (packName.matches(packageName) && !diyBg) {
                downloadButton.setText("APPLIED");
            } else {
                downloadButton.setText("APPLY");
            }
            videoAdIcon.setVisibility(View.GONE);
            // This must come after setOnClickListener above, because setting a click listener
            // makes the view clickable again.
            downloadRipple.setClickable(false);
            rewardLayout.setBackgroundColor(getResources().getColor(R.color.dark_blue_color));
        }
        // Posting defers the scroll until after layout. A fullScroll call made before the children
        // are measured would not move the view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(scrollView.FOCUS_UP);
            }
        });

        AdmCommon.getInstance().nativeAdLoad(this, findViewById(R.id.nativeAdView), findViewById(R.id.txtLoading), false);
        AdmCommon.getInstance().loadBanner(this, findViewById(R.id.adBannerView));

    }

    public void initViews() {
        themeGrid = findViewById(R.id.theme_grid);
        progressBar = findViewById(R.id.progressBar);
        previewImage = findViewById(R.id.img_preview);
        previewVideo = findViewById(R.id.video_preview);
        downloadDirLayout = findViewById(R.id.lay_downloaddir);
        videoAdIcon = findViewById(R.id.iv_videoad_icon);
        backLayout = findViewById(R.id.theme_back_lay);
        rewardLayout = findViewById(R.id.rewordvideo_button_layout);
        downloadButton = findViewById(R.id.button_downloaddir);
        downloadRipple = findViewById(R.id.ripple_download_diract);
        scrollView = findViewById(R.id.scroll_view1);
        app_title = findViewById(R.id.app_title);
        premiumIcon = findViewById(R.id.ic_premium);
    }

    /**
     * The callback drives the UI. preload shows the spinner, add collects the entries that pass
     * the filter, onsccess binds the adapter to onlineThemes, and both failure paths hide the
     * spinner and the grid. The saved app version code is sent as a string, and a missing value is
     * sent as "null".
     */
    @SuppressLint("WrongConstant")
    public final void fetchOnlineThemes(String application, String category) {
        new RecommendApi().getDataFromServer(this, application, category, "" + PreferenceManager.getStringData(this, PreferenceKeys.APP_VERSION_CODE), new EvdaLixCallback<EvdaLixModel>() {
            @Override
            public void add(ArrayList<EvdaLixModel> data) {
                for (EvdaLixModel recommend : data) {
                    // An entry is skipped if its package is installed or if a folder named after
                    // it already exists in the download directory, so only themes that are not on
                    // the device are offered.
                    if (!isPackageInstalled(recommend.pkg_name) && !new File(Data.Theme_Download_Path + recommend.name).exists()) {
                        onlineThemes.add(recommend);
                    }
                }
            }

            @Override
            public void preload() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onfailed() {
                progressBar.setVisibility(View.GONE);
                themeGrid.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNetfailed() {
                progressBar.setVisibility(View.GONE);
                themeGrid.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onsccess() {
                progressBar.setVisibility(View.GONE);
                themeAdapter = new ThemeDetailAdapter(ThemeDetailActivity.this, onlineThemes);
                themeGrid.setAdapter(themeAdapter);
            }
        });
    }

    /**
     * Flag 1 is PackageManager.GET_ACTIVITIES. Only NameNotFoundException maps to false, and any
     * successful lookup counts as installed.
     */
    private boolean isPackageInstalled(String packagename) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, 1);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }


    /**
     * Reads the display metrics and sizes the preview from them. For example, a heightPixels of
     * 2400 gives previewWidth = previewHeight = 800. onPostExecute then gives the VideoView that
     * height at full width and starts loadImg.
     */
    public class ImageSizeTask extends AsyncTask<Void, Void, Void> {
        public Void doInBackground(Void... unused) {
            DisplayMetrics display = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(display);
            previewWidth = previewHeight = display.heightPixels / 3;
            return null;
        }

        public void onPostExecute(Void result) {
            previewVideo.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, previewHeight));
            loadImg();
        }
    }

    public boolean videoPlaying = false;

    /**
     * Chooses the preview kind from the text after the last '.' in imagePath. For example,
     * ".../preview.mp4" yields ".mp4" and plays as a looping video, ".gif" loads as an animated
     * image, and anything else loads as a still image. The comparison is case-sensitive, so ".GIF"
     * takes the still-image path. A path with no '.' makes substring(-1) throw, and a null path
     * throws too. Both end in the catch, which hides the video view.
     */
    @SuppressLint("WrongConstant")
    public void loadImg() {

        try {
            int pos = imagePath.lastIndexOf(".");
            String substring = imagePath.substring(imagePath.lastIndexOf("."));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(substring);
            substring = stringBuilder.toString();
            if (pos != -1 && substring.matches(".gif")) {
                previewImage.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, previewHeight));
                // Glide shows the GIF first. GifLoader then loads it again, and on success its
                // listener replaces the drawable. The failure handler leaves whatever Glide
                // displayed.
                Glide.with(this).load(imagePath).into(previewImage);

                GlideTaskParams<ImageView> params = new GlideTaskParams<ImageView>(previewImage, "" + imagePath);
                params.setListener(new IDrawableLoaderTaskListener<ImageView, Drawable>() {

                    @Override
                    public void success(@NonNull ImageView instance, @NonNull Drawable drawable) {
                        instance.setImageDrawable(drawable);
                    }

                    @Override
                    public void failure(@NonNull ImageView instance, @NonNull Drawable errorDrawable) {
                    }
                });
                previewVideo.setVisibility(View.GONE);
                GifLoader.loadGif(this, params);

            } else if (pos != -1 && (substring.matches(".webm") || substring.matches(".mp4") || substring.matches(".mov") || substring.matches(".3gp"))) {
                // Recording that a video is showing lets onResume reload and restart it, since the
                // VideoView loses its playback while paused.
                videoPlaying = true;
                previewVideo.setVisibility(View.VISIBLE);
                previewVideo.setVideoPath(imagePath);
                previewVideo.start();
                // The prepared listener turns on looping. The completion listener restarts
                // playback if the player still reaches completion.
                previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.wtf("msg", "onCompletion ");
                        mp.start();
                    }
                });
                previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.wtf("msg", "onPrepared ");
                        mp.setLooping(true);
                    }
                });

            } else {
                previewVideo.setVisibility(View.GONE);

                // Loads a 10% thumbnail first, then the full image scaled to the preview size. The
                // memory cache is skipped, and the placeholder shows until the image arrives.
                Glide.with(this).load(imagePath).thumbnail(0.1f).override(previewWidth, previewHeight).fitCenter()
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.small_theme_preview_loader).into(previewImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            previewVideo.setVisibility(View.GONE);

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. cancelAll stops every PRDownloader
        // request in the process, not only the one this screen started.
        super.onBackPressed();
        if (downloadId != 0) {
            PRDownloader.cancelAll();
        }
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Any exception here is swallowed, so a failed video restart never blocks the resume.
        // super.onResume still runs afterwards.
        try {
            if (previewVideo != null) {
                previewVideo.resume();
                if (videoPlaying && imagePath != null) {
                    previewVideo.setVideoPath(imagePath);
                    previewVideo.start();
                    previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.wtf("msg", "onCompletion ");
                            mp.start();
                        }
                    });
                    previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.wtf("msg", "onPrepared ");
                            mp.setLooping(true);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    /**
     * Static and driven by the activity argument, so it can be called without an instance method.
     * If the background image already exists, the screen switches to the APPLY state. Otherwise,
     * unless the button already reads APPLY, a link ending in ".zip" (case-sensitive) is
     * downloaded to Data.Theme_Download_Path + "zip/" + themeFolder + ".zip", and any other link
     * is opened with ACTION_VIEW.
     */
    public static void startThemeDownload(ThemeDetailActivity act) {
        act.isDowloading = true;
        if (!new File(Data.Theme_Download_Path).exists()) {
            // mkdir creates only the last directory level, so the parent of
            // Data.Theme_Download_Path must already exist.
            new File(Data.Theme_Download_Path).mkdir();
        }

        File file = new File(Data.Theme_Download_Path + act.themeFolder + "/keyboard_image.webp");
        if (file.exists()) {
            act.downloadButton.setText("APPLY");
            act.videoAdIcon.setVisibility(View.GONE);
            act.rewardLayout.setBackgroundColor(act.getResources().getColor(R.color.dark_blue_color));
            act.isDowloading = false;
        } else if (!act.downloadButton.getText().equals("APPLY")) {

            if (act.directDownloadLink.endsWith(".zip")) {
                String dirPath = Data.Theme_Download_Path + "zip" + "/";
                // The returned id is kept in downloadId so that a back press can cancel downloads.
                // The completion listener receives dirPath to locate the zip.
                act.downloadId = PRDownloader.download(act.directDownloadLink, dirPath, act.themeFolder + ".zip")
                        .build()
                        .setOnStartOrResumeListener(new DownloadStartListener(act))
                        .setOnPauseListener(new DownloadPauseListener(act))
                        .setOnCancelListener(new DownloadCancelListener(act))
                        .setOnProgressListener(new DownloadProgressListener(act))
                        .start(new DownloadCompleteListener(act, dirPath));
            } else {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(act.directDownloadLink));
                    act.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(act, "Error,Try Again Later", Toast.LENGTH_LONG).show();
                }
            }


        }
    }


    /**
     * Returns true only when all 21 listed assets exist under the theme folder, and returns false
     * at the first missing one. keyboard_image is not part of this list. The paths are the same
     * ones SetThemeInBgTask saves to preferences.
     */
    public boolean CheckZIPisReady() {
        File file;

        String[] keyboardImagestwo = {
                "/key_unpresed.png", "/key_presed.png", "/delkey_unpresed.png", "/delkey_presed.png",
                "/dotkey_unpresed.png", "/dotkey_presed.png", "/spacekey_unpresed.png", "/spacekey_presed.png",
                "/Top_Icons/ic_menu11.webp", "/Top_Icons/ic_zoom11.webp", "/Top_Icons/ic_user11.webp",
                "/Top_Icons/ic_glf11.webp", "/Top_Icons/ic_theme11.webp", "/Top_Icons/ic_fancy11.webp",
                "/Top_Icons/ic_setting11.webp", "/Top_Icons/ic_emoji11.webp",
                "/Top_Icons/ic_art11.webp", "/Top_Icons/ic_volume11.webp", "/Top_Icons/ic_voice11.webp",
                "/Top_Icons/ic_keyboard11.webp"

                , "/popup_bg.png"
        };


        for (int i = 0; i < keyboardImagestwo.length; i++) {
            file = new File(Data.Theme_Download_Path + themeFolder + keyboardImagestwo[i]);
            if (!file.exists()) {
                return false;
            }
        }


        return true;
    }


    /**
     * Expects an object with a "Themes" array whose elements carry pkg_name, text_color,
     * hint_color and font_file. Each element overwrites folderName and Utils.themeSaveModel and
     * then calls setTheme, so the last element is the one left in effect. An empty string does
     * nothing. A bad color string makes Color.parseColor throw, and that exception, like any other
     * in the loop, is swallowed and stops the remaining elements. A null argument throws at
     * length(), and the caller catches it.
     */
    public void addDataTODataModel(String json) {
        if (json.length() == 0) {
        } else {

            try {
                JSONObject object = new JSONObject(json);

                JSONArray mainResultTabs = object.getJSONArray("Themes");

                Log.w("msg", "mainResultTabs==" + mainResultTabs);
                int i = 0;
                while (true) {
                    if (i >= mainResultTabs.length()) {
                        return;
                    }

                    JSONObject object2 = mainResultTabs.getJSONObject(i);

                    // This replaces the folderName that SetThemeInBgTask saved from packageName.
                    // onCreate later compares the stored value with packageName to decide between
                    // APPLY and APPLIED.
                    PreferenceManager.saveData(this,"folderName", object2.getString("pkg_name"));

                    if (fromFlag.equals("Animated")) {
                        Utils.themeSaveModel = new ThemeSaveModel(this, themeFolder,
                                Data.Theme_Download_Path + themeFolder + "/keyboard_image.gif", false, "sd_card",
                                object2.getString("pkg_name"),
                                Color.parseColor(object2.getString("text_color")),
                                Color.parseColor(object2.getString("hint_color")),
                                Data.Theme_Download_Path + themeFolder + "/" + object2.getString("font_file"), false, false, false,
                                PreferenceManager.getBooleanData(this,"effect_on", false), PreferenceManager.getBooleanData(this,"prevEnable", true), 0xffffffff, 0xffffffff,
                                255, PreferenceManager.getIntData(this,"selectedSountID", 0), PreferenceManager.getIntData(this,"effect_pos", 0), 50, 14,
                                -1, "", "", "",
                                PreferenceManager.getStringData(this,"effect_path", ""), Utils.DynamicKeyboardHeight);
                    } else {
                        Utils.themeSaveModel = new ThemeSaveModel(this, themeFolder,
                                Data.Theme_Download_Path + themeFolder + "/keyboard_image.webp", false, "sd_card",
                                object2.getString("pkg_name"),
                                Color.parseColor(object2.getString("text_color")),
                                Color.parseColor(object2.getString("hint_color")),
                                Data.Theme_Download_Path + themeFolder + "/" + object2.getString("font_file"), false, false, false,
                                PreferenceManager.getBooleanData(this,"effect_on", false), PreferenceManager.getBooleanData(this,"prevEnable", true), 0xffffffff, 0xffffffff,
                                255, PreferenceManager.getIntData(this,"selectedSountID", 0), PreferenceManager.getIntData(this,"effect_pos", 0), 50, 14,
                                -1, "", "", "",
                                PreferenceManager.getStringData(this,"effect_path", ""), Utils.DynamicKeyboardHeight);
                    }
                    // Runs for each array element in turn, applying the model that was just built.
                    // The loop exits only through the return above or an exception.
                    ThemePrefrenceManager.setTheme(this, Utils.themeSaveModel, false, true);
                    i++;
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Reads the file configName + ".json" from the file system by memory-mapping it and decoding
     * it with the platform default charset. For example, ".../Foo/config" reads
     * ".../Foo/config.json". A null configName becomes "null.json". Any failure returns null, and
     * the stream is closed in finally once it has been opened.
     */
    public String loadJSONFromAsset(String configName) {
        try {
            File file = new File(configName + ".json");
            FileInputStream fis = new FileInputStream(file);
            try {
                FileChannel fc = fis.getChannel();
                return Charset.defaultCharset().decode(fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size())).toString();
            } catch (Exception e) {
                return null;
            } finally {
                fis.close();
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Sets the key text size to the pixel value of 6 dp and resets text shadow and key
     * transparency (255 is fully opaque). It then schedules OpenKeyboardTestRunnable 200 ms later
     * on the looper of the calling thread, which is the main thread when called from
     * onPostExecute.
     */
    public static void applyDefaultSettings(ThemeDetailActivity act) {
        Utils.keypadtextSize = (int) (com.seltetra.theme_keyboard.Utility.Utils.dp2px(act.getResources(), 6));
        PreferenceManager.saveData(act,"text_shadow_value", 0);
        PreferenceManager.saveData(act,"text_shadow", false);
        PreferenceManager.saveData(act,"KeyTrans", 255);
        new Handler().postDelayed(new OpenKeyboardTestRunnable(act), 200);
    }

    @SuppressLint("WrongConstant")
    public void setDownloadedThemeInBg() {
        // The background image for the chosen kind must exist before anything is applied. If it is
        // missing, the partial theme folder is deleted, so the next attempt starts from an empty
        // folder, and the user is told to retry.
        if (fromFlag.equals("Animated")) {
            File f = new File(Data.Theme_Download_Path + themeFolder + "/keyboard_image.gif");
            if (!f.exists()) {
                File f2 = new File(Data.Theme_Download_Path + themeFolder);
                if (f2.exists()) {
                    deleteRecursive(f2);
                }
                Toast.makeText(ThemeDetailActivity.this, "Theme is not downloaded yet try again ! ", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            File f = new File(Data.Theme_Download_Path + themeFolder + "/keyboard_image.webp");
            if (!f.exists()) {
                File f2 = new File(Data.Theme_Download_Path + themeFolder);
                if (f2.exists()) {
                    deleteRecursive(f2);
                }
                Toast.makeText(ThemeDetailActivity.this, "Theme is not downloaded yet try again ! ", Toast.LENGTH_LONG).show();
                return;
            }
        }
        SetThemeInBgTask setThemeInBgTask = new SetThemeInBgTask(this);
        setThemeInBgTask.execute();
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a directory
     * that still has contents.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }


    @Override
    public void onDestroy() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        super.onDestroy();

    }

    /**
     * Extracts each entry after dropping its first path component. For example,
     * "MyTheme/Top_Icons/ic_menu11.webp" becomes targetDirectory/Top_Icons/ic_menu11.webp, and a
     * name with no '/' is kept whole. Missing parent directories are created, and an IOException
     * is thrown if that fails. Directory entries only create directories. Data is copied in 8 KB
     * chunks, and both streams are closed in finally blocks.
     */
    public void unzip(File zipFileh, File targetDirectory) throws IOException {
        Log.d(TAG, "unzip: ");
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFileh)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            String targetPath = targetDirectory.getCanonicalPath();
            while ((ze = zis.getNextEntry()) != null) {
                String name = ze.getName();
                int slindex = name.indexOf("/");
                String fname = name.substring(slindex + 1);
                File file = new File(targetDirectory, fname);
                // skip entries that would be written outside the target directory
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator)) continue;
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory()) continue;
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
     * Applies an already extracted theme off the UI thread. A spinner shows during the work.
     * doInBackground saves asset paths and the config data to preferences, and onPostExecute marks
     * the theme APPLIED and resets the key settings.
     */
    public class SetThemeInBgTask extends AsyncTask<Void, Void, Boolean> {

        public ProgressDialog progressDialog;

        public SetThemeInBgTask(Context context) {
            progressDialog = new ProgressDialog(context);
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only while the activity is not finishing, since a window cannot
            // be added for an activity that is closing.
            if (!isFinishing()) {
                progressDialog.setMessage("Saving image to SD Card");
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }


        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Both background keys point to the same file: keyboard_image.gif for animated themes
            // and keyboard_image.webp for all others, matching the check in
            // setDownloadedThemeInBg.
            if (!fromFlag.equals("Animated")) {
                PreferenceManager.saveData(ThemeDetailActivity.this, "keyboard_bg_path", Data.Theme_Download_Path + themeFolder + "/keyboard_image.webp");
                PreferenceManager.saveData(ThemeDetailActivity.this, "iv_img_bg", Data.Theme_Download_Path + themeFolder + "/keyboard_image.webp");
            } else {
                PreferenceManager.saveData(ThemeDetailActivity.this, "keyboard_bg_path", Data.Theme_Download_Path + themeFolder + "/keyboard_image.gif");
                PreferenceManager.saveData(ThemeDetailActivity.this, "iv_img_bg", Data.Theme_Download_Path + themeFolder + "/keyboard_image.gif");
            }
            PreferenceManager.saveData(ThemeDetailActivity.this, "DiyActivity.key", false);
            PreferenceManager.saveData(ThemeDetailActivity.this, "custom_theme", true);
            PreferenceManager.saveData(ThemeDetailActivity.this, "evdaLixSelected", true);


            PreferenceManager.saveData(ThemeDetailActivity.this, "diy_bg", false);
            // The stored folderName is what onCreate compares with packageName. addDataTODataModel
            // below may overwrite it with the config's pkg_name.
            PreferenceManager.saveData(ThemeDetailActivity.this, "folderName", packageName);


            File file = new File(Data.Theme_Download_Path);

            // Finds the directory named exactly themeFolder in the download root and records its
            // config base path and theme path. If no entry matches, configPath keeps its earlier
            // value, which is null on first use. In that case the JSON read returns null and the
            // parse step's exception is caught just below.
            File[] rootFile = file.listFiles();
            if (rootFile.length > 0) {
                for (int i = 0; i < rootFile.length; i++) {
                    rootFile[i].listFiles();
                    if (themeFolder.equals(rootFile[i].getName())) {
                        configPath = Data.Theme_Download_Path + rootFile[i].getName() + "/" + "config";
                        PreferenceManager.saveData(ThemeDetailActivity.this, "custom_theme_path", Data.Theme_Download_Path + rootFile[i].getName());
                        Log.w("msg","custom_theme_path==="+Data.Theme_Download_Path + rootFile[i].getName());
                    }
                }
            }

            try {
                // Runs on the background thread, so the config is read and the theme model is
                // applied before onPostExecute updates the button.
                String JsonString = loadJSONFromAsset(configPath);
                addDataTODataModel(JsonString);
            } catch (Exception e) {
            }

            // These keys map each key-state image and top-bar icon to its file in the theme
            // folder. The file names are the same ones CheckZIPisReady looks for.
            PreferenceManager.saveData(ThemeDetailActivity.this, "key_unpresed_bitmap", Data.Theme_Download_Path + themeFolder + "/key_unpresed.png");
            PreferenceManager.saveData(ThemeDetailActivity.this, "key_presed_bitmap", Data.Theme_Download_Path + themeFolder + "/key_presed.png");
            PreferenceManager.saveData(ThemeDetailActivity.this, "del_unpresed_bitmap", Data.Theme_Download_Path + themeFolder + "/delkey_unpresed.png");
            PreferenceManager.saveData(ThemeDetailActivity.this, "delkey_presed_bitmap", Data.Theme_Download_Path + themeFolder + "/delkey_presed.png");
            PreferenceManager.saveData(ThemeDetailActivity.this, "dot_unpresed_bitmap", Data.Theme_Download_Path + themeFolder + "/dotkey_unpresed.png");
            PreferenceManager.saveData(ThemeDetailActivity.this, "dotkey_presed_bitmap", Data.Theme_Download_Path + themeFolder + "/dotkey_presed.png");
            PreferenceManager.saveData(ThemeDetailActivity.this, "dotkey_presed_bitmap", Data.Theme_Download_Path + themeFolder + "/dotkey_presed.png");
            PreferenceManager.saveData(ThemeDetailActivity.this, "spacekey_unpresed", Data.Theme_Download_Path + themeFolder + "/spacekey_unpresed.png");
            PreferenceManager.saveData(ThemeDetailActivity.this, "spacekey_presed", Data.Theme_Download_Path + themeFolder + "/spacekey_presed.png");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_menu", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_menu11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_zoom", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_zoom11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_user", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_user11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_glf", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_glf11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_theme", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_theme11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_fancy", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_fancy11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_setting", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_setting11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_emoji", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_emoji11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_art", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_art11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_volume", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_volume11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_voice", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_voice11.webp");
            PreferenceManager.saveData(ThemeDetailActivity.this, "ic_keyboard", Data.Theme_Download_Path + themeFolder + "/Top_Icons/ic_keyboard11.webp");

            PreferenceManager.saveData(ThemeDetailActivity.this, "popup_bg", Data.Theme_Download_Path + themeFolder + "/popup_bg.png");


            PreferenceManager.saveData(ThemeDetailActivity.this, PreferenceKeys.IMAGE_PREVIEW_COLOR, false);
            PreferenceManager.saveData(ThemeDetailActivity.this, "KeyTrans", 255);

            // The result is not used by onPostExecute.
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread after all preferences are written. Disabling the ripple keeps
            // a second click from applying the theme again, and applyDefaultSettings then
            // schedules the keyboard test.
            progressDialog.dismiss();

            ThemeDetailActivity.this.downloadButton.setText("APPLIED");
            downloadRipple.setClickable(false);
            applyDefaultSettings(ThemeDetailActivity.this);
        }
    }

}
