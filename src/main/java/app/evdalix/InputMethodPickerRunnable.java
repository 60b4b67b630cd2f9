package app.evdalix;

import android.annotation.SuppressLint;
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
        // "input_method" is the input method service name. A toast duration of 1 is LENGTH_LONG.
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        // Without the service, a long "Error" toast is shown instead of the picker.
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        } else {
            Toast.makeText(this.activity, "Error", 1).show();
        }
    }
}
