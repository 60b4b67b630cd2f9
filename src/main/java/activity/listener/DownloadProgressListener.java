/*
 * Shows theme download progress as a whole percentage on the download button, which stays hidden
 * while the percentage is positive. At 100 the button shows Extracting... and becomes visible
 * again.
 */
package activity.listener;

import android.util.Log;
import android.view.View;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;

public class DownloadProgressListener implements OnProgressListener {

    public final ThemeDetailActivity activity;

    @Override
    public void onProgress(Progress progress) {
        Log.d(ThemeDetailActivity.TAG, "onProgress: progress: "+progress);
        activity.downloadButton.setVisibility(View.GONE);
        // The percentage comes from bytes; for example, 512 of 2048 bytes gives 25. Truncation
        // means it reaches 100 only when every byte has arrived.
        int precentComplete = (int) ((int) progress.currentBytes * 100.0f / (int) progress.totalBytes);

        if(precentComplete > 0) {
            activity.downloadButton.setText(""+precentComplete);
        }else{
            activity.downloadButton.setVisibility(View.VISIBLE);
        }
        if(precentComplete==100){
            activity.downloadButton.setVisibility(View.VISIBLE);
            activity.downloadButton.setText("Extracting...");
        }
    }

    public DownloadProgressListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }
}
