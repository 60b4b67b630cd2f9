/*
 * Handles the positive button of an enable dialog: it closes the dialog, opens the system
 * input-method settings screen, then schedules a message for the DIY activity's ImeSetupHandler.
 */
package activity.listener;

import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.seltetra.theme_keyboard.Dialog.EnableDialog;
import com.seltetra.theme_keyboard.activity.DiyActivity;

public class InputSettingsListener implements EnableDialog.OnPositiveListener {
    public final DiyActivity diyActivity;
    public final DiyActivity.ImeSetupHandler delayHandler;

    public InputSettingsListener(DiyActivity activity,
                                 DiyActivity.ImeSetupHandler handler) {
        diyActivity = activity;
        delayHandler = handler;

    }

    @Override
    public void onClick(EnableDialog base) {
        base.dismiss();
        Log.w("msg","invokeLanguageAndInputSettings== ");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        diyActivity.startActivity(intent);
        // Message code 0 is delivered 200 ms after the settings activity is started;
        // ImeSetupHandler decides what it does.
        delayHandler.sendMessageDelayed(delayHandler.obtainMessage(0), 200);

    }
}
