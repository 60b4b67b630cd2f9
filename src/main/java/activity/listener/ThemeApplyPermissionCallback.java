/*
 * Runs the download button's action on the theme detail screen once PermissionManager lets it
 * proceed. The button text picks the path. APPLY applies the extracted theme when the keyboard is
 * enabled and default, or otherwise prompts the user to switch to or enable it. Text containing
 * downloadLabel requests storage permissions and then starts the download. Any other text applies
 * default settings. Shared activity state steers the path and blocks repeats: lastClickTime,
 * isDowloading, and the button text set by the download listeners.
 */
package activity.listener;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.seltetra.theme_keyboard.Dialog.EnableDialog;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.permission.PermissionManager;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ThemeApplyPermissionCallback implements PermissionManager.callBack {

    public final ThemeDetailActivity activity;

    /**
     * No action is taken when permission is missing.
     */
    @Override
    public void noPermission(boolean ext) {
    }

    @Override
    public void doNext() {

        // ignore repeated taps within 500 ms
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < 500) {
            return;
        }

        // The timestamp is updated only for taps that pass the check. Taps 300 ms and 700 ms after
        // an accepted tap are therefore ignored and then accepted.
        activity.lastClickTime = SystemClock.elapsedRealtime();
        if (activity.downloadButton.getText().equals("APPLY")) {
            // APPLY with an extracted theme that fails CheckZIPisReady does nothing.
            if (!activity.CheckZIPisReady()) {
                return;
            }
            // When the keyboard is enabled and selected as default, this hands off to
            // setDownloadedThemeInBg with no dialog.
            if (activity.isKeyboardEnabled() && activity.isDefaultKeyboard()) {
                activity.setDownloadedThemeInBg();
            } else if(activity.isKeyboardEnabled()){
                // Enabled but not default: the dialog's button opens the system input method
                // picker, and a null InputMethodManager gives an Error toast.
                new SwitchDialog(activity).setDialogType(3).setAnimationEnable(true)
                        .setTitleText("Switch My Photo Keyboard ❤ ❤")
                        .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                        .setOtherContentText("")
                        .setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                            @Override
                            public void onClick(SwitchDialog dialog) {
                                dialog.dismiss();
                                InputMethodManager imeManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if(imeManager != null) {
                                    imeManager.showInputMethodPicker();
                                }else{
                                    Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();
            }
            else{
                // Not enabled: the handler is created before the dialog so the positive button can
                // post to it after opening input method settings.
                final ThemeDetailActivity.ImeSetupHandler imeSetupHandler=new ThemeDetailActivity.ImeSetupHandler(activity, ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)));
                new EnableDialog(activity).setDialogType(3).setAnimationEnable(true)
                        .setTitleText("Enable My Photo Keyboard ❤ ❤")
                        .setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.")
                        .setOtherContentText("")
                        .setPositiveListener("Go to Enable", new EnableDialog.OnPositiveListener() {
                            @Override
                            public void onClick(EnableDialog dialog) {
                                dialog.dismiss();
                                Log.w("msg","invokeLanguageAndInputSettings== ");
                                Intent intent=new Intent();
                                intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                activity.startActivity(intent);
                                // Message 0 reaches the handler, which holds the
                                // InputMethodManager, 200 ms after the settings screen was
                                // started.
                                imeSetupHandler.sendMessageDelayed(imeSetupHandler.obtainMessage(0), 200);
                            }
                        }).show();
            }

        }else if( activity.downloadButton.getText().toString().contains( activity.downloadLabel)){
            try {
                // This outer guard skips the permission request while a download is flagged as
                // running.
                if (activity.isDowloading) {
                    return;
                }
                // The download itself starts from this inner callback's doNext, after the storage
                // permission request.
                PermissionManager.doPermissionTask(activity, new PermissionManager.callBack() {
                    @Override
                    public void noPermission(boolean ext) {
                    }

                    @Override
                    public void doNext() {
                        try{
                        // Premium themes start a download even when one is flagged, and dismiss
                        // loadAdDialog first. Other themes skip when a download is flagged.
                        if (activity.premiumFlag.equals("1")) {
                            // The outer isDowloading check already returned, so this branch runs
                            // only if the flag turned true between the permission request and this
                            // callback.
                            if (activity.isDowloading) {
                                activity.loadAdDialog.dismiss();
                                ThemeDetailActivity.startThemeDownload(activity);
                                return;
                            }
                            ThemeDetailActivity.startThemeDownload(activity);

                        } else {
                            if (activity.isDowloading) {
                                return;
                            }
                            ThemeDetailActivity.startThemeDownload(activity);
                        }

                        }catch (Exception e){
                            // Any exception while starting is logged and shown as an Error toast,
                            // and isDowloading is left as it was.
                            Log.e("msg", "startThemeDownload error", e);
                            Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE});
            } catch (Exception e) {
            }
        } else {
            // Button text that is neither exactly APPLY nor contains downloadLabel falls through
            // to the default settings.
            ThemeDetailActivity.applyDefaultSettings(activity);
        }
    }

    public ThemeApplyPermissionCallback(ThemeDetailActivity activity) {
        this.activity = activity;
    }
}
