/*
 * Opens the system keyboard picker when run. It looks up the input method service through the list
 * activity; if that lookup returns null, it shows a long "Error" toast instead, so the user still
 * gets visible feedback.
 */
package app.evdalix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;

public class InputMethodPickerRunnable implements Runnable {
    public final ListEvdaLixActivity activity;

    public InputMethodPickerRunnable(ListEvdaLixActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"WrongConstant"})
    @Override // java.lang.Runnable
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        } else {
            Toast.makeText(this.activity, "Error", Toast.LENGTH_LONG).show();
        }
    }
}
