/*
 * Shows one sticker pack from the list held statically in StickerOnlineFragment.emojiModel and
 * lets the user download, extract or share it. onCreate reads the "position" extra to pick the
 * entry, fills the preview views and wires the buttons. A download tap first goes through the
 * interstitial ad callback, then handleDownloadClick checks connectivity and storage permission.
 * Download_Emoji fetches the pack zip into stickerDir, checks every entry path, unzips it and
 * deletes the zip. The download button's text doubles as state ("Download", "Extracting...",
 * "Done"), and a directory named after the pack inside stickerDir marks the pack as installed.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Fragment.StickerOnlineFragment;
import com.seltetra.theme_keyboard.Utility.Connectivity;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;
import com.seltetra.theme_keyboard.view.CustomProgress;
import com.seltetra.theme_keyboard.view.FontTextView;

import activity.listener.StickerDownloadPermission;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StickerDetailActivity extends AppCompatActivity {
    /**
     * Used both as the zip file name (packName + ".zip") and as the extracted directory name, so
     * every "already installed" check depends on it.
     */
    public String packName;
    /**
     * Root folder for downloaded packs; the zip file and each pack's extracted directory are
     * placed directly inside it.
     */
    public File stickerDir;
    public ImageView previewImageView, premiumIcon;
    public String bigPreviewUrl;
    public RelativeLayout previewLayout;
    public ImageView sampleImage;
    public FontTextView packNameText;
    public MaterialRippleLayout shareRipple,stickerRipple;
    public FontTextView downloadButton;
    public FontTextView sendButton;
    public CustomProgress downloadProgress;
    public ProgressBar stickerProgress;
    public ImageView videoAdIcon;
    /**
     * Index into StickerOnlineFragment.emojiModel, read from the "position" extra with 0 as the
     * default.
     */
    public int position;
    /**
     * A value of 1 shows the premium badge and the reward-video icon; any other value, including
     * the default 0 when parsing fails, is treated as free.
     */
    public int isLock;

    /**
     * Static and passed the activity explicitly so the ad callbacks can call it. The button is
     * made unclickable first so repeated taps cannot start parallel work; each failure branch
     * turns it back on.
     */
    public static void handleDownloadClick(StickerDetailActivity stickerDetailActivity) {
        if (Connectivity.isConnected(stickerDetailActivity)) {
            stickerDetailActivity.downloadButton.setClickable(false);
            // "Done" means the pack directory already exists, so the tap just closes the screen.
            if (stickerDetailActivity.downloadButton.getText().equals("Done")) {
                stickerDetailActivity.finish();
            } else if (!stickerDetailActivity.downloadButton.getText().equals("Extracting...")) {
                try {
                    // Hands the flow to the permission helper with the storage write permission;
                    // any exception it throws re-enables the button and shows a retry toast.
                    PermissionManager.doPermissionTask(stickerDetailActivity, new StickerDownloadPermission(stickerDetailActivity), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                } catch (Exception unused) {
                    stickerDetailActivity.downloadButton.setClickable(true);
                    Toast.makeText(stickerDetailActivity, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            stickerDetailActivity.downloadButton.setClickable(true);
            Toast.makeText(stickerDetailActivity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes directly with finish() instead of calling the default back handling.
     */
    public void onBackPressed() {
        finish();
    }

    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_sticker_detail);
        this.previewImageView = findViewById(R.id.img_preview);
        this.premiumIcon = findViewById(R.id.img_premium);
        this.sampleImage = findViewById(R.id.img_sample);
        this.packNameText = findViewById(R.id.txt_pack_name);

        this.downloadButton = findViewById(R.id.button_download);
        this.sendButton = findViewById(R.id.button_send);
        this.stickerRipple =  findViewById(R.id.sticker_ripple_lay);
        this.shareRipple =  findViewById(R.id.share_ripple_lay);
        this.previewLayout = findViewById(R.id.lay_preview);
        this.stickerProgress = findViewById(R.id.progresssticker);
        this.downloadProgress = findViewById(R.id.customProgress);
        videoAdIcon = findViewById(R.id.iv_videoad_icon);
        // Configures the custom progress view as a rectangle that shows a percentage; the values
        // passed to setSpeed later are whole percents from 0 to 100.
        downloadProgress.setMaximumPercentage(1f);
        downloadProgress.useRectangleShape();
        downloadProgress.setShowingPercentage(true);
        // mkdir creates only the last path segment, so this relies on Data.sticker_file_path's
        // parent already existing.
        stickerDir = new File(Data.sticker_file_path);
        if (!this.stickerDir.exists()) {
            this.stickerDir.mkdir();
        }
        this.downloadButton.setClickable(true);
        try {
            // finish() does not return from onCreate, so the ad loading at the end still runs when
            // the list is null or empty.
            if (StickerOnlineFragment.emojiModel == null) {
                finish();
            } else if (StickerOnlineFragment.emojiModel.size() > 0) {
                // An out-of-range position is swallowed by the inner catch, but the next unguarded
                // get() at the bigPreview line throws again and the outer catch finishes the
                // activity.
                this.position = getIntent().getIntExtra("position", 0);
                try {
                    this.packName = StickerOnlineFragment.emojiModel.get(this.position).getName();
                    // If anything here throws, packName stays null and isLock stays 0, so the pack
                    // is shown as free.
                    this.isLock = Integer.valueOf(StickerOnlineFragment.emojiModel.get(this.position).getIslock());
                } catch (Exception unused) {
                }
                if (this.isLock != 1) {
                    Glide.with((FragmentActivity) this).load(Integer.valueOf(R.drawable.ic_theme_direct_download_free)).into(videoAdIcon);
                    this.premiumIcon.setVisibility(View.GONE);

                } else {
                    this.premiumIcon.setVisibility(View.VISIBLE);
                    Glide.with((FragmentActivity) this).load(Integer.valueOf(R.drawable.ic_reward_video_ads)).into(videoAdIcon);

                }

                // The sticker ripple acts as a close button for this screen.
                stickerRipple.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        StickerDetailActivity.this.finish();
                    }
                });
                this.packNameText.setText(this.packName);
                try {
                    ((RequestBuilder) Glide.with((FragmentActivity) this).load(StickerOnlineFragment.emojiModel.get(this.position).getPreviewImage()).placeholder(R.drawable.stickers_placeholder)).into(this.previewImageView);
                } catch (Exception unused2) {
                }
                // The big preview path from the model is relative, so URL_PREFIX is prepended; the
                // small preview above is loaded as given.
                this.bigPreviewUrl = allURL.URL_PREFIX + StickerOnlineFragment.emojiModel.get(this.position).getBigPreview();
                this.stickerProgress.setVisibility(View.VISIBLE);
                Log.w("msg", "Link== " + this.bigPreviewUrl);
                // Both callbacks only hide the spinner; returning false lets Glide go on to set
                // the image or its error state on the target as usual.
                Glide.with((FragmentActivity) this).load(this.bigPreviewUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        StickerDetailActivity.this.stickerProgress.setVisibility(View.GONE);
                        return false;
                    }


                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        StickerDetailActivity.this.stickerProgress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(this.sampleImage);
                // An existing pack directory means the pack was extracted earlier, so the button
                // starts as "Done" and a tap will simply close the screen.
                if (new File(this.stickerDir.getAbsolutePath() + File.separator + this.packName).exists()) {
                    this.downloadButton.setText("Done");
                }

                this.downloadButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The download starts once the interstitial is closed or still loading
                        AdmCommon.getInstance().loadOrShowAdmInterstial(StickerDetailActivity.this, new AdsCallBack() {
                            @Override
                            public void onAdsClose() {
                                // Both the closed and the still-loading outcomes lead to the same
                                // download handling, so the user is never blocked by the ad.
                                handleDownloadClick(StickerDetailActivity.this);
                            }

                            @Override
                            public void onLoading() {
                                handleDownloadClick(StickerDetailActivity.this);
                            }
                        });
                    }
                });


                this.shareRipple.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // The layout's drawing cache is enabled only long enough to snapshot the
                        // preview; the bitmap is copied before the cache is disabled, because
                        // disabling it releases the cached bitmap.
                        StickerDetailActivity.this.previewLayout.setDrawingCacheEnabled(true);
                        Bitmap createBitmap = Bitmap.createBitmap(StickerDetailActivity.this.previewLayout.getDrawingCache());
                        StickerDetailActivity.this.previewLayout.setDrawingCacheEnabled(false);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("android.intent.extra.TEXT", StickerDetailActivity.this.getString(R.string.share_text) + "\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard\n");
                        // Save the preview as a PNG and share it through the FileProvider
                        Uri uri = null;
                        try {
                            // The image is written to the app's external pictures folder under a
                            // fixed name, so each share overwrites the previous file.
                            File file = new File(StickerDetailActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Share_Image.png");
                            FileOutputStream stream = new FileOutputStream(file);
                            createBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                            stream.close();
                            // The authority string must match the FileProvider declared in the
                            // manifest, otherwise getUriForFile throws IllegalArgumentException,
                            // which this IOException catch does not handle.
                            uri = FileProvider.getUriForFile(StickerDetailActivity.this, "com.customekeyboard.iphonekeyboard.provider", file);
                        } catch (IOException unused) {
                        }
                        // If writing the file failed, uri is still null and only the text is
                        // shared.
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.setType("image/*");
                        Intent createChooser = Intent.createChooser(intent, "Share via");
                        // NEW_TASK is set on the chooser so it starts in its own task.
                        createChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        StickerDetailActivity.this.startActivity(createChooser);
                    }
                });
            } else {
                finish();
            }
        } catch (Exception unused3) {
            finish();
        }

        // Ads load even when onCreate has already called finish().
        AdmCommon.getInstance().nativeAdLoad(this, (NativeAdView) findViewById(R.id.nativeAdView), (TextView) findViewById(R.id.txtLoading), false);
        AdmCommon.getInstance().loadBanner(this, (ViewGroup) findViewById(R.id.adBannerView));
    }

    /**
     * Runs the download-and-extract flow for the pack at position, reporting progress and results
     * through the download button, the progress view and toasts.
     */
    public void Download_Emoji() {
        // Set before any check, so even a failed attempt marks the shared flag in
        // StickerOnlineFragment.
        StickerOnlineFragment.isrefreshneeded = true;
        try {
            // Rejects a pack name that would resolve outside stickerDir; for example a name of
            // "../x" gives stickerDir/../x.zip, whose canonical path lies next to stickerDir
            // rather than under it. An IOException from the canonical path lands in the outer
            // catch.
            if (!isInsideStickerDir(new File(this.stickerDir, this.packName + ".zip"))) {
                this.downloadButton.setText("Download");
                Toast.makeText(this, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!new File(this.packName + ".zip").exists()) {
                // If the pack directory already exists no download is started and the button is
                // set to "Done" by the else branch below.
                if (!new File(this.stickerDir.getAbsolutePath() + File.separator + this.packName).exists()) {
                    // The zip URL comes from the model entry and the file is saved as
                    // stickerDir/packName.zip; the start, pause and cancel listeners do nothing.
                    PRDownloader.download(StickerOnlineFragment.emojiModel.get(this.position).getZipData(), this.stickerDir.getAbsolutePath(), this.packName + ".zip").build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        public void onStartOrResume() {
                        }
                    }).setOnPauseListener(new OnPauseListener() {
                        public void onPause() {
                        }
                    }).setOnCancelListener(new OnCancelListener() {
                        public void onCancel() {
                        }
                    }).setOnProgressListener(new OnProgressListener() {
                        @SuppressLint({"WrongConstant"})
                        public void onProgress(Progress progress) {
                            // If the pack directory appears while progress events still arrive,
                            // the download is treated as done.
                            if (!new File(StickerDetailActivity.this.stickerDir.getAbsolutePath() + File.separator + StickerDetailActivity.this.packName).exists()) {
                                // The first progress event swaps the download and send buttons for
                                // the progress view; later events only update the percentage.
                                if (StickerDetailActivity.this.downloadProgress.getVisibility() == View.GONE) {
                                    StickerDetailActivity.this.downloadProgress.setVisibility(View.VISIBLE);
                                    StickerDetailActivity.this.downloadButton.setVisibility(View.GONE);
                                    StickerDetailActivity.this.sendButton.setVisibility(View.GONE);
                                }
                                // Percent is currentBytes * 100 / totalBytes, truncated; for
                                // example 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                                // Both byte counts are cast to int first.
                                int intValue = (int) (((((float) Integer.valueOf((int) progress.currentBytes).intValue()) * 100.0f) / ((float) Integer.valueOf((int) progress.totalBytes).intValue())));
                                StickerDetailActivity.this.downloadProgress.setSpeed(intValue);
                                // At 100 percent the progress view is hidden and the button shows
                                // "Extracting...", which makes later taps ignored until extraction
                                // sets "Done".
                                if (intValue == 100) {
                                    StickerDetailActivity.this.downloadProgress.setVisibility(View.GONE);
                                    StickerDetailActivity.this.downloadButton.setVisibility(View.VISIBLE);
                                    StickerDetailActivity.this.downloadButton.setText("Extracting...");
                                    return;
                                }
                                return;
                            }
                            StickerDetailActivity.this.downloadButton.setClickable(true);
                            StickerDetailActivity.this.downloadButton.setText("Done");
                        }
                    }).start(new OnDownloadListener() {
                        @SuppressLint({"WrongConstant"})
                        public void onDownloadComplete() {
                            // Extraction happens only when the pack directory does not exist yet;
                            // otherwise the else branch just marks the button "Done".
                            if (!new File(StickerDetailActivity.this.stickerDir.getAbsolutePath() + File.separator + StickerDetailActivity.this.packName).exists()) {
                                StickerDetailActivity.this.downloadButton.setText("Extracting...");
                                StickerDetailActivity.this.downloadProgress.setVisibility(View.GONE);
                                StickerDetailActivity.this.downloadButton.setVisibility(View.VISIBLE);
                                File zipFile = new File(StickerDetailActivity.this.stickerDir.getAbsolutePath() + File.separator + StickerDetailActivity.this.packName + ".zip");
                                // Every entry is checked before extracting; if any entry would
                                // land outside stickerDir, the zip is deleted and nothing is
                                // unpacked.
                                if (!StickerDetailActivity.this.zipEntriesStayInStickerDir(zipFile)) {
                                    zipFile.delete();
                                    StickerDetailActivity.this.downloadButton.setText("Download");
                                    Toast.makeText(StickerDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Unpacks into stickerDir itself, so the archive's own top-level
                                // folder must be named packName for the "installed" checks to find
                                // it.
                                ZipArchive.unzip(StickerDetailActivity.this.stickerDir.getAbsolutePath() + File.separator + StickerDetailActivity.this.packName + ".zip", StickerDetailActivity.this.stickerDir.getAbsolutePath(), "");
                                try {
                                    // After a one-second delay the zip is deleted and the button
                                    // becomes clickable with "Done"; a failure there resets it to
                                    // "Download".
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            try {
                                                new File(StickerDetailActivity.this.stickerDir.getAbsolutePath() + File.separator + StickerDetailActivity.this.packName + ".zip").delete();
                                                Toast.makeText(StickerDetailActivity.this, "Pack " + StickerDetailActivity.this.packName + " Downloaded..", Toast.LENGTH_SHORT).show();
                                                StickerDetailActivity.this.downloadButton.setClickable(true);
                                                StickerDetailActivity.this.downloadButton.setText("Done");
                                            } catch (Exception unused) {
                                                StickerDetailActivity.this.downloadButton.setText("Download");
                                                Toast.makeText(StickerDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, 1000);
                                } catch (Exception unused2) {
                                    // If scheduling the delayed step throws, the result is decided
                                    // by whether the pack directory exists.
                                    if (!new File(StickerDetailActivity.this.stickerDir.getAbsolutePath() + File.separator + StickerDetailActivity.this.packName).exists()) {
                                        StickerDetailActivity.this.downloadButton.setText("Download");
                                        Toast.makeText(StickerDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    StickerDetailActivity.this.downloadButton.setClickable(true);
                                    StickerDetailActivity.this.downloadButton.setText("Done");
                                }
                            } else {
                                StickerDetailActivity.this.downloadButton.setClickable(true);
                                if (new File(StickerDetailActivity.this.stickerDir.getAbsolutePath() + File.separator + StickerDetailActivity.this.packName).exists()) {
                                    StickerDetailActivity.this.downloadButton.setText("Done");
                                } else {
                                    StickerDetailActivity.this.downloadButton.setText("Done");
                                }
                            }
                        }

                        @SuppressLint({"WrongConstant"})
                        public void onError(com.downloader.Error error) {
                            // A download error still ends as "Done" when the pack directory
                            // already exists; otherwise the button returns to "Download" with a
                            // retry toast.
                            if (!new File(StickerDetailActivity.this.stickerDir.getAbsolutePath() + File.separator + StickerDetailActivity.this.packName).exists()) {
                                StickerDetailActivity.this.downloadButton.setClickable(true);
                                StickerDetailActivity.this.downloadButton.setText("Download");
                                Toast.makeText(StickerDetailActivity.this, "Download Fail,Retry Sometime Later", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            StickerDetailActivity.this.downloadButton.setClickable(true);
                            StickerDetailActivity.this.downloadButton.setText("Done");
                        }
                    });
                } else {
                    this.downloadButton.setText("Done");
                }
            }
        } catch (Exception unused) {
            // Any exception in the flow only re-enables the button; its text is left as it was.
            this.downloadButton.setClickable(true);
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links. The
     * separator is appended to the base before the prefix test so a sibling folder is not
     * accepted; with base /a/stickers, /a/stickers/p passes but /a/stickersX/p does not.
     */
    private boolean isInsideStickerDir(File file) throws IOException {
        String basePath = this.stickerDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }

    /**
     * Opens the archive with java.util.zip and tests each entry name as if it were extracted under
     * stickerDir; an entry such as "../p.txt" resolves beside stickerDir and fails. An archive
     * with no entries passes, and an unreadable or corrupt one fails. try-with-resources closes
     * the file on every return.
     */
    private boolean zipEntriesStayInStickerDir(File zip) {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                if (!isInsideStickerDir(new File(this.stickerDir, entries.nextElement().getName()))) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Glide's request manager is torn down only when the activity is really finishing, not
        // when it is destroyed for a configuration change; errors from it are ignored.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception unused) {
            }
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }
}
