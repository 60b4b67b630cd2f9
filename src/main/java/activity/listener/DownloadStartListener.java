/*
 * Marks a theme download as running and shows a spinner dialog over the activity when the download
 * starts or resumes.
 */
package activity.listener;

import android.app.ProgressDialog;

import com.downloader.OnStartOrResumeListener;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;

public class DownloadStartListener implements OnStartOrResumeListener {

    public final ThemeDetailActivity activity;

    @Override
    public void onStartOrResume() {
        activity.isDowloading = true;
        // The dialog is built once and reused across resumes; DownloadCompleteListener dismisses
        // it.
        if (activity.pendingDialog == null) {
            activity.pendingDialog = new ProgressDialog(activity);
            activity.pendingDialog.setTitle("Downloading Theme");
            activity.pendingDialog.setMessage("Loading...");
            activity.pendingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.pendingDialog.setCanceledOnTouchOutside(false);
        }
        // Showing the dialog is skipped when the activity is finishing, since its window is going
        // away.
        if (!activity.isFinishing() && activity.pendingDialog != null) {
            activity.pendingDialog.show();
        }
    }

    public DownloadStartListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }
}
