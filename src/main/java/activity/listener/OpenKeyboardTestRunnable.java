/*
 * Opens a keyboard test screen from the theme detail activity. The first run ever opens
 * ThemeKeyboardOpenTestActivity, and every later run opens KeyboardOpenTestActivity.
 */
package activity.listener;

import android.content.Intent;

import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.activity.ThemeKeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class OpenKeyboardTestRunnable implements Runnable {

    public final ThemeDetailActivity activity;


    public OpenKeyboardTestRunnable(ThemeDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // isFirstDownload defaults to true when unset and is saved as false before the activity
        // starts, so only the first run takes this branch.
        if(PreferenceManager.getBooleanData(activity, "isFirstDownload", true)){
            PreferenceManager.saveData(activity, "isFirstDownload",false);
            activity.startActivity(new Intent( activity, ThemeKeyboardOpenTestActivity.class));
        }else{
            activity.startActivity(new Intent( activity, KeyboardOpenTestActivity.class));
        }
    }
}
