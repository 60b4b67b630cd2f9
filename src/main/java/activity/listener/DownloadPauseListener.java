/*
 * Ignores download pauses. isDowloading stays set, and the activity argument is not stored.
 */
package activity.listener;

import com.downloader.OnPauseListener;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;

public class DownloadPauseListener implements OnPauseListener {

    @Override
    public void onPause() {
    }

    public DownloadPauseListener(ThemeDetailActivity activity) {
    }
}
