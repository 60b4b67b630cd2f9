/*
 * When a theme download is cancelled, clears the activity's isDowloading flag so the download
 * button can start a new download.
 */
package activity.listener;

import com.downloader.OnCancelListener;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;

public class DownloadCancelListener implements OnCancelListener {

    public final ThemeDetailActivity activity;

    @Override
    public void onCancel() {
        activity.isDowloading = false;
    }

    public DownloadCancelListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }
}
