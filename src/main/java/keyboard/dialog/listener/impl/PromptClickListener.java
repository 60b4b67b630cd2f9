package keyboard.dialog.listener.impl;

import android.view.View;

import com.seltetra.theme_keyboard.Dialog.PromptDialog;

/**
 * The positive button of the dialog: hands the dialog to its positive listener, if one was set.
 * The listener decides whether to dismiss.
 */
public class PromptClickListener implements View.OnClickListener {
    public final PromptDialog dialog;

    public PromptClickListener(PromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog);
        }
    }
}
