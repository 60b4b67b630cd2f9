/*
 * Handles the end of a theme zip download for ThemeDetailActivity. On success it unzips the file
 * into a themeFolder directory under Data.Theme_Download_Path and deletes the zip. If
 * CheckZIPisReady passes, the download button becomes APPLY. On failure or a download error it
 * clears isDowloading, restores downloadLabel and tells the user. Both callbacks dismiss the
 * pending dialog that DownloadStartListener shows.
 */
package activity.listener;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.nav.util.CommonHelpers;
import com.downloader.OnDownloadListener;
import com.seltetra.R;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;

public class DownloadCompleteListener implements OnDownloadListener {

    public final String downloadPath;
    public final ThemeDetailActivity activity;

    @SuppressLint("WrongConstant")
    @Override
    public void onDownloadComplete() {
        Log.w("msg", "onDownloadComplete");
        if (activity.pendingDialog != null && activity.pendingDialog.isShowing()) {
            activity.pendingDialog.dismiss();
        }
        try {
            activity.downloadButton.setVisibility(View.VISIBLE);
            // The zip path joins downloadPath, themeFolder and .zip with no separator, so
            // downloadPath must end with one; for example /x/ and blue give /x/blue.zip.
            File zipFile = new File(downloadPath + activity.themeFolder + ".zip");
            File destinationFolder = new File(Data.Theme_Download_Path);
            if (!destinationFolder.exists()) {
                destinationFolder.mkdirs();
            }
            File file = new File(destinationFolder + "/" + activity.themeFolder);
            Log.d(ThemeDetailActivity.TAG, "onDownloadComplete: targetFile.getAbsolutePath: " + destinationFolder.getAbsolutePath());
            try {
                activity.unzip(zipFile, file);
                zipFile.delete();
                // APPLY is the exact text ThemeApplyPermissionCallback.doNext tests to take its
                // apply branch instead of downloading.
                if (activity.CheckZIPisReady()) {
                    activity. isDowloading = false;
                    Data.isMyThemeRefreshNeeded=true;
                    activity.downloadButton.setText("APPLY");
                    activity.videoAdIcon.setVisibility(View.GONE);
                    activity.rewardLayout.setBackgroundColor(activity.getResources().getColor(R.color.dark_blue_color));
                    return;
                }
                // The extracted content failed CheckZIPisReady, so the folder is removed and the
                // download label is restored to allow a retry.
                activity.isDowloading = false;
                activity.deleteRecursive(new File(Data.Theme_Download_Path + activity.themeFolder));
                Toast.makeText(activity, "Can not Downloaded  try again later ! ", Toast.LENGTH_LONG).show();
                activity.downloadButton.setText(activity.downloadLabel);
                return;
            } catch (Throwable th) {
                Log.d(ThemeDetailActivity.TAG, "onDownloadComplete: th.getMessage: " + th.getMessage());
                activity.deleteRecursive(file);
                zipFile.delete();
                Toast.makeText(activity, "Can not Downloaded  try again later ! ", Toast.LENGTH_LONG).show();
                // Rethrown after cleanup so the outer catch, for Exceptions, resets isDowloading
                // and the button label.
                throw th;
            }
        } catch (Exception e) {
            activity.isDowloading = false;
            activity.downloadButton.setText(activity.downloadLabel);
        }
    }

    /**
     * On a download error this resets the flag, dialog and label like the failure path above, and
     * also shows downloadDirLayout.
     */
    @Override
    public void onError(com.downloader.Error error) {
        Log.w("msg", CommonHelpers.newBuilderFrom("error_theme== ").append(error.isServerError()).toString());
        Toast.makeText(activity, "Server not connected !", Toast.LENGTH_SHORT).show();
        activity.isDowloading = false;
        if (activity.pendingDialog != null && activity.pendingDialog.isShowing()) {
            activity.pendingDialog.dismiss();
        }
        activity.downloadButton.setText(activity.downloadLabel);
        activity.downloadDirLayout.setVisibility(View.VISIBLE);
    }

    public DownloadCompleteListener(ThemeDetailActivity activity, String downloadPath) {
        this.activity = activity;
        this.downloadPath = downloadPath;
    }
}
