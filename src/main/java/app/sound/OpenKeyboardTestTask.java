/*
 * When run, starts the keyboard open test activity from the owner adapter's activity, behaving
 * exactly as OpenKeyboardTestRunnable does.
 */
package app.sound;

import android.content.Intent;

import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.adapter.MyThemeAdapter;

public class OpenKeyboardTestTask implements Runnable {
    public final MyThemeAdapter owner;

    public OpenKeyboardTestTask(MyThemeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.startActivity(new Intent(owner.activity, KeyboardOpenTestActivity.class));
    }
}
