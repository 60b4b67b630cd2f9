/*
 * Dismiss listener that calls cancel on the dialog it is attached to, and skips a null dialog
 * interface. The activity passed to the constructor is not kept.
 */
package app.evdalix;

import android.content.DialogInterface;

import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;

public class DialogCancelOnDismiss implements DialogInterface.OnDismissListener {
    public DialogCancelOnDismiss(ListEvdaLixActivity activity) {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            dialogInterface.cancel();
        }
    }
}
