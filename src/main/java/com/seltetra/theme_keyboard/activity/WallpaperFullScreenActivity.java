/*
 * Shows a swipeable pager of wallpapers for one category and lets the user set, download or share
 * the one on screen. The list comes from the static allURL.arrayItemCategory when that already
 * holds items; otherwise it comes from an HTTP fetch, and loadData filters the category JSON by
 * allURL.CATEGORY_TITLE. Both paths fill the wallpapers field, which downloadWallpaper indexes
 * with the pager's current item. Each action button collapses the floating menu and checks storage
 * permissions and connectivity. downloadWallpaper then reuses a file already in the Downloads
 * folder or fetches it with PRDownloader, and ends with a toast, a "Use As" chooser or a share
 * sheet. A non-cancelable loading dialog from onCreate stays up until the pager is filled, the
 * load fails or no network is found.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Helper.LegacyCompatFileProvider;
import com.seltetra.theme_keyboard.Helper.MimeTypeUtils;
import com.seltetra.theme_keyboard.Model.WallpaperCategorymodel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.adapter.WallpaperAdapterSubCategory;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.staticData.allURL;
import com.seltetra.theme_keyboard.view.CustomTextViewMainTitle;

import activity.listener.WallpaperDataResponseHandler;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFullScreenActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built in onCreate from the static list, or rebuilt by loadData from the fetched list.
     */
    public WallpaperAdapterSubCategory adapter;
    public FloatingActionsMenu actionsMenu;
    public FloatingActionButton setWallpaperButton, downloadButton, shareButton;
    /**
     * Used as the Toast duration; 0 is Toast.LENGTH_SHORT.
     */
    public static final int ZERO = 0;
    public String logTag = "msg";
    /**
     * Only created when the list must be fetched over the network.
     */
    public AsyncHttpClient httpClient;
    public CustomTextViewMainTitle titleView;
    /**
     * Replaced by a new dialog each time a download starts. It stays null until the first download
     * starts while the activity is not finishing, so the listeners check for null before using it.
     */
    public ProgressDialog progressDialog;
    public MaterialRippleLayout rippleLayout;
    public ViewPager viewPager;
    /**
     * Created first thing in onCreate. Every later call to dismissLoadingDialog depends on it
     * being non-null.
     */
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_activity_subcategory);

        // Not cancelable, so the user cannot use the empty screen before the pager has content.
        loadingDialog = new Dialog(this, R.style.WallpaperCustomDialog);
        loadingDialog.setContentView(R.layout.wallpaper_custom_progress_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        this.rippleLayout = findViewById(R.id.font_ripple_lay);
        this.titleView = findViewById(R.id.txt_wallpaper);
        // For a CATEGORY_TITLE of "nature" the title reads "NATURE WALLPAPERS".
        this.titleView.setText(new StringBuilder(String.valueOf(allURL.CATEGORY_TITLE.toUpperCase())).append(" WALLPAPERS").toString());
        this.viewPager = findViewById(R.id.pager);
        this.actionsMenu = findViewById(R.id.multiple_actions_down);
        this.setWallpaperButton = findViewById(R.id.button_set_wallpaper);
        this.downloadButton = findViewById(R.id.button_download);
        this.shareButton = findViewById(R.id.action_share);
        // Reuses the list that allURL already holds. wallpapers is assigned the same list object,
        // so both names refer to one list.
        if (allURL.arrayItemCategory.size() != 0) {
            this.adapter = new WallpaperAdapterSubCategory(this, allURL.arrayItemCategory);
            this.viewPager.setAdapter(this.adapter);
            this.wallpapers = allURL.arrayItemCategory;
            // Opens the pager on the item whose position was stored in allURL.CATEGORY_POSITION.
            this.viewPager.setCurrentItem(allURL.CATEGORY_POSITION);
            dismissLoadingDialog();
            // Every callback is empty, so page changes trigger no work; actions read
            // getCurrentItem when they run.
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageSelected(int position) {
                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                public void onPageScrollStateChanged(int state) {
                }
            });
        } else if (Utils.isNetworkConnected(this)) {
            // Request URL is allURL.DefURL followed by the allURL.getCategory path.
            String getCaregoryData = new StringBuilder(String.valueOf(allURL.DefURL)).append(allURL.getCategory).toString();
            this.httpClient = new AsyncHttpClient();
            // The response goes to WallpaperDataResponseHandler, which receives this activity.
            // loadData is the method here that turns the category JSON into pager content and
            // dismisses the loading dialog.
            this.httpClient.get(getCaregoryData, new RequestParams(), new WallpaperDataResponseHandler(this));
        } else
            dismissLoadingDialog();

        // All three action buttons go through onClick below.
        this.setWallpaperButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        // The ripple layout acts as a back button and closes the screen.
        this.rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperFullScreenActivity.this.finish();
            }
        });
    }

    /**
     * The isShowing guard lets onCreate, loadData, the download callbacks and onDestroy all call
     * this, with repeated calls having no effect.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog.isShowing())
            this.loadingDialog.dismiss();
    }

    /**
     * Suppresses the lint check on the raw Toast duration passed as ZERO.
     */
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_share:
                this.actionsMenu.collapse();
                // Both checks request a missing permission and return false, and the tap then does
                // nothing. Because && short-circuits, write permission is not checked or requested
                // until read permission is granted. onRequestPermissionsResult only logs, so the
                // user must tap again after granting.
                if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted()) {
                    if (Utils.isNetworkConnected(this)) {
                        // Sharing goes straight to the download with no interstitial ad first.
                        downloadWallpaper("Wallpaper Ready to Share...", "share");
                        return;
                    } else {
                        Toast.makeText(this, "No Internet Connection", ZERO).show();
                        return;
                    }
                } else
                    return;
            case R.id.button_download:
                this.actionsMenu.collapse();
                // The download runs from either ad callback, after the same permission and network
                // checks as sharing.
                AdmCommon.getInstance().loadOrShowAdmInterstial(this, new AdsCallBack() {
                    @Override
                    public void onLoading() {
                        if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted()) {
                            if (Utils.isNetworkConnected(WallpaperFullScreenActivity.this)) {
                                // The message is shown as a toast only after a fresh download
                                // completes. A file that is already stored produces the "Already
                                // Downloaded..." toast instead.
                                downloadWallpaper("Wallpaper Download Successfull...", "Download");
                                return;
                            } else {
                                Toast.makeText(WallpaperFullScreenActivity.this, "No Internet Connection", ZERO).show();
                                return;
                            }
                        }

                    }

                    @Override
                    public void onAdsClose() {
                        if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted()) {
                            if (Utils.isNetworkConnected(WallpaperFullScreenActivity.this)) {
                                downloadWallpaper("Wallpaper Download Successfull...", "Download");
                                return;
                            } else {
                                Toast.makeText(WallpaperFullScreenActivity.this, "No Internet Connection", ZERO).show();
                                return;
                            }
                        }
                    }
                });
                return;
            case R.id.button_set_wallpaper:
                this.actionsMenu.collapse();
                // Setting a wallpaper follows the same ad-then-check path as the download button.
                AdmCommon.getInstance().loadOrShowAdmInterstial(this, new AdsCallBack() {
                    @Override
                    public void onLoading() {
                        if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted()) {
                            if (Utils.isNetworkConnected(WallpaperFullScreenActivity.this)) {
                                // An empty message means onDownloadComplete shows no toast before
                                // opening the chooser.
                                downloadWallpaper("", "setwallpaper");
                                return;
                            } else {
                                Toast.makeText(WallpaperFullScreenActivity.this, "No Internet Connection", ZERO).show();
                                return;
                            }
                        }
                    }

                    @Override
                    public void onAdsClose() {
                        if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted()) {
                            if (Utils.isNetworkConnected(WallpaperFullScreenActivity.this)) {
                                downloadWallpaper("", "setwallpaper");
                                return;
                            } else {
                                Toast.makeText(WallpaperFullScreenActivity.this, "No Internet Connection", ZERO).show();
                                return;
                            }
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * msg is the toast shown after a fresh download, with an empty string meaning no toast. wype
     * selects the follow-up, compared case-insensitively: "Download", "setwallpaper" or "share".
     * Any other mode only downloads a missing file.
     */
    public final void downloadWallpaper(String msg, String wype) {
        File file;
        final String finalMsg = msg;
        final String qwerty = wype;
        // The name uses the category title and the pager index, not the wallpaper id. Title
        // "nature" at index 3 gives "Wallpaper_nature3.jpg", so the same position in the same
        // category always maps to the same file.
        String pictureName = new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(new StringBuilder(String.valueOf("Wallpaper_")).append(allURL.CATEGORY_TITLE).toString())).append(this.viewPager.getCurrentItem()).toString())).append(".jpg").toString())))).toString();
        // Target folder is Downloads/<app_name>/Wallpaper on shared external storage.
        String dirPath = new StringBuilder(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())).append("/").append(getString(R.string.app_name)).append("/").append("Wallpaper").toString();
        if (!new File(dirPath).exists()) {
            // mkdirs also creates the app-name folder when it is missing.
            new File(dirPath).mkdirs();
        }
        file = new File(new StringBuilder(String.valueOf(dirPath)).append(File.separator).append(pictureName).toString());
        final File finalFile = file;
        // A file that already exists is reused without touching the network.
        if (file.exists()) {
            if (qwerty.equalsIgnoreCase("Download")) {
                Toast.makeText(this, "Already Downloaded...", ZERO).show();
            } else if (qwerty.equalsIgnoreCase("setwallpaper")) {
                // ATTACH_DATA asks the user to pick an app that can use the image, such as a
                // wallpaper setter.
                Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                intent.setDataAndType(LegacyCompatFileProvider.getUri(this, file), MimeTypeUtils.getMimeType(file.getAbsolutePath()));
                // The read grant lets the chosen app open the URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Use As"));
            } else if (qwerty.equalsIgnoreCase("share")) {
                shareImage(file.getAbsolutePath());
            }
        } else {
            // With an empty or short list, for example when the fetch has not finished or failed,
            // the method returns with no message.
            if (this.viewPager.getCurrentItem() >= this.wallpapers.size()) {
                return;
            }
            // The server gives background_img as a path, so it is prefixed with allURL.DefURL.
            String wallpaperUrl = new StringBuilder(String.valueOf(allURL.DefURL)).append(((WallpaperCategorymodel) this.wallpapers.get(this.viewPager.getCurrentItem())).getBackgroundImg()).toString();
            Log.w("msg", "Wallpaper_DownloadLink=" + wallpaperUrl);
            // PRDownloader writes to dirPath/pictureName, the same path as finalFile, so a later
            // call finds the file through the exists check.
            PRDownloader.download(wallpaperUrl, dirPath, pictureName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {
                    // Skips creating the dialog while the activity is finishing, since a dialog
                    // cannot be shown on a closing window.
                    if (!WallpaperFullScreenActivity.this.isFinishing()) {
                        WallpaperFullScreenActivity.this.progressDialog = new ProgressDialog(WallpaperFullScreenActivity.this);
                        // Style 1 is the horizontal bar, whose default maximum of 100 matches the
                        // percentage computed below.
                        WallpaperFullScreenActivity.this.progressDialog.setProgressStyle(1);
                        WallpaperFullScreenActivity.this.progressDialog.setTitle(R.string.wallpaper_set);
                        WallpaperFullScreenActivity.this.progressDialog.setCancelable(true);
                        WallpaperFullScreenActivity.this.progressDialog.show();
                    }
                }
            }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {
                    // May still be null if the download started while the activity was finishing.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }

                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {

                    int percent;
                    try {
                        // Computed in float, so 512000 of 2048000 bytes gives 25. The try block
                        // catches any exception, including progressDialog being null.
                        percent = (int) ((Integer.valueOf((int) progress.currentBytes)) * 100.0F
                                / (Integer.valueOf((int) progress.totalBytes)));
                        progressDialog.setProgress(percent);
                        // The dialog closes at 100 percent. onDownloadComplete dismisses it again
                        // with no effect.
                        if (percent == 100) {
                            progressDialog.dismiss();

                        }
                    } catch (Exception e) {

                    }
                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Registers the new file with the media store so galleries can list it; the
                    // completion callback does nothing.
                    MediaScannerConnection.scanFile(WallpaperFullScreenActivity.this, new String[]{finalFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {


                        }

                    });
                    dismissLoadingDialog();
                    // Set-wallpaper calls pass an empty message, so only download and share show a
                    // toast here.
                    if (!finalMsg.equalsIgnoreCase("")) {
                        Toast.makeText(WallpaperFullScreenActivity.this, finalMsg, ZERO).show();
                    }
                    // Opens the same "Use As" chooser as the cached-file path, now that the file
                    // exists.
                    if (qwerty.equalsIgnoreCase("setwallpaper")) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(LegacyCompatFileProvider.getUri(WallpaperFullScreenActivity.this, finalFile), MimeTypeUtils.getMimeType(finalFile.getAbsolutePath()));
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Use As"));
                    }
                    if (qwerty.equalsIgnoreCase("share")) {
                        shareImage(finalFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(com.downloader.Error error) {

                    dismissLoadingDialog();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(WallpaperFullScreenActivity.this, getString(R.string.toast_saved_failed) + error.toString(), ZERO).show();
                }
            });
        }
    }

    public final void shareImage(String path) {
        Uri shareBodyUri = FileProvider.getUriForFile(this, "com.customekeyboard.iphonekeyboard" + ".provider", new File(path));
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        String shareBody = "Hey Look at My Awasome Wallpaper at: https://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard";
        share.putExtra("android.intent.extra.TEXT", shareBody);
        share.putExtra("android.intent.extra.STREAM", shareBodyUri);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share image..."));
    }

    /**
     * Runtime permissions apply from API 23. Older versions grant at install and always return
     * true. 0 is PackageManager.PERMISSION_GRANTED, and request code 3 pairs with the case in
     * onRequestPermissionsResult.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 3);
            return false;
        }
        return true;
    }

    /**
     * Same as the read check, with request code 2 for the write permission.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    // Granting write permission logs "Permission:
                    // android.permission.WRITE_EXTERNAL_STORAGEwas 0".
                    Log.v(this.logTag, new StringBuilder(String.valueOf(new StringBuilder(String.valueOf("Permission: ")).append(permissions[0]).toString())).append("was ").append(grantResults[0]).toString());
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    Log.v(this.logTag, new StringBuilder(String.valueOf(new StringBuilder(String.valueOf("Permission: ")).append(permissions[0]).toString())).append("was ").append(grantResults[0]).toString());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Holds the models the pager shows, in pager order. downloadWallpaper reads background_img
     * from the entry at the current index.
     */
    public ArrayList<WallpaperCategorymodel> wallpapers = new ArrayList<>();

    /**
     * Expects a JSON object with a "DIY_background" array of objects holding id, category,
     * preview_img and background_img. With a single top-level key the outer loop runs once.
     */
    public void loadData(String json) {
        try {
            JSONObject mainJson = new JSONObject(json);
            for (int i = 0; i < mainJson.length(); i++) {
                JSONArray objArray = mainJson.getJSONArray("DIY_background");
                for (int j = 0; j < objArray.length(); j++) {
                    JSONObject jobj = objArray.getJSONObject(j);
                    // Case-insensitive, so a title of "Nature" keeps entries whose category is
                    // "nature".
                    if (allURL.CATEGORY_TITLE.equalsIgnoreCase(jobj.getString("category"))) {
                        // A missing key or a wrong type throws JSONException. The catch below then
                        // dismisses the loading dialog without setting an adapter.
                        this.wallpapers.add(new WallpaperCategorymodel(jobj.getInt("id"), jobj.getString("category"), jobj.getString("preview_img"), jobj.getString("background_img")));
                    }
                }
                // Set only after filtering, so the adapter sees the full matching list.
                this.adapter = new WallpaperAdapterSubCategory(this, this.wallpapers);
                this.viewPager.setAdapter(this.adapter);
                // Restores the position stored in allURL.CATEGORY_POSITION.
                this.viewPager.setCurrentItem(allURL.CATEGORY_POSITION);
                dismissLoadingDialog();
                this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageSelected(int arg0) {
                    }

                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Failures still close the loading dialog so the screen does not stay blocked.
            dismissLoadingDialog();
        } catch (Exception e2) {
            e2.printStackTrace();
            dismissLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any open dialog before the window goes away, which avoids a leaked-window
        // error.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        dismissLoadingDialog();
        super.onDestroy();
    }
}
