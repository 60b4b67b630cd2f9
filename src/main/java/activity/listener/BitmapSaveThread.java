/*
 * Saves a DIY theme built by a ThemeApplyTask, passing that task's activity, theme name, blurred
 * bitmap and screenshot bitmap to saveThemeWithBitmaps.
 */
package activity.listener;

import com.seltetra.theme_keyboard.activity.DiyActivity;

public class BitmapSaveThread extends Thread {
    public final DiyActivity.ThemeApplyTask saveTask;

    public BitmapSaveThread(DiyActivity.ThemeApplyTask task) {
        saveTask = task;
    }

    @Override
    public void run() {
        // The thread does no work itself: it posts the save to the UI thread, and the save runs
        // there.
        saveTask.diyActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                saveTask.diyActivity
                        .saveThemeWithBitmaps(saveTask.diyActivity,
                                saveTask.themeName,
                                saveTask.blurredBitmap,
                                saveTask.screenshotBitmap);
            }
        });
    }
}
