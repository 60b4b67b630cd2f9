package activity.listener;

import android.widget.Toast;

import com.seltetra.theme_keyboard.activity.StickerDetailActivity;
import com.seltetra.theme_keyboard.permission.PermissionManager;

public class StickerDownloadPermission implements PermissionManager.callBack {
    public final StickerDetailActivity stickerActivity;

    public StickerDownloadPermission(StickerDetailActivity activity) {
        stickerActivity = activity;
    }

    @Override
    public void doNext() {
        try {
            // The download control is made unclickable before starting, so repeated taps cannot
            // start a second download. If Download_Emoji throws, the control is made clickable
            // again and a "Try Again" toast is shown.
            stickerActivity.downloadButton.setClickable(false);
            stickerActivity.Download_Emoji();
        } catch (Exception e) {
            stickerActivity.downloadButton.setClickable(true);
            Toast.makeText(stickerActivity, "Try Again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void noPermission(boolean flag) {
    }
}
