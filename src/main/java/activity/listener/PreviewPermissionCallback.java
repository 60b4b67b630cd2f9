/*
 * Runs after the permission check passes. It hides the bottom panel, shows the preview if it is
 * hidden, and starts a ThemeApplyTask. A denied permission does nothing.
 */
package activity.listener;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.permission.PermissionManager;

public class PreviewPermissionCallback implements PermissionManager.callBack {

    public final DiyActivity diyActivity;
    public PreviewPermissionCallback(DiyActivity activity) {
        this.diyActivity = activity;
    }
    @Override
    public void doNext() {
        // Taps within 400 ms of the last accepted one are ignored; the activity's lastClickTime is
        // shared state and is updated only when a tap is accepted.
        if (SystemClock.elapsedRealtime() - diyActivity.lastClickTime >= 400) {
            diyActivity.lastClickTime = SystemClock.elapsedRealtime();
            int preDelay = 0;
            try {
                diyActivity.bottomViewLayout.setVisibility(View.GONE);
                if (diyActivity.previewLayout.getVisibility() == View.GONE) {
                    diyActivity.showPreview();
                    // An already visible preview gets no wait; a preview shown just now delays the
                    // task start by 500 ms.
                    preDelay = 500;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        diyActivity.new ThemeApplyTask().execute("");
                    }
                }, preDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void noPermission(boolean flag) {
    }
}
