/*
 * Handles the positive button of a switch dialog on the DIY screen: it closes the dialog and opens
 * the system input-method picker so the user can choose a keyboard.
 */
package activity.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.activity.DiyActivity;

public class InputPickerDialogListener implements SwitchDialog.OnPositiveListener {
    public final DiyActivity diyActivity;

    public InputPickerDialogListener(DiyActivity activity) {
        diyActivity = activity;
    }

    @Override
    public void onClick(SwitchDialog base) {
        base.dismiss();
        InputMethodManager imeManager = (InputMethodManager) diyActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method service is unavailable, only an "Error" toast is shown.
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        } else Toast.makeText(diyActivity, "Error", Toast.LENGTH_LONG).show();
    }
}
