package app.dialog.listener.callback;

import android.view.View;

import com.seltetra.theme_keyboard.Dialog.SwitchDialog;

/**
 * The positive button of the dialog: hands the dialog to its positive listener, if one was set.
 * The listener decides whether to dismiss.
 */
public class SwitchButtonClickListener implements View.OnClickListener {
    public final SwitchDialog dialog;

    public SwitchButtonClickListener(SwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog);
        }
    }
}
