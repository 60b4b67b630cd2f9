package app.rate.dialog;

import android.content.DialogInterface;

import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.DefaultDialogManager;

public final class RateDialogDismissListener implements DialogInterface.OnDismissListener {
    public final DefaultDialogManager dialogManager;

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Runs on every dismissal, whichever button closed the dialog.
        AppRate.with(this.dialogManager.context).a();
    }

    public RateDialogDismissListener(final DefaultDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }
}
