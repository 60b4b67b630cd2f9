package app.rate.dialog;

import android.content.DialogInterface;

import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.DefaultDialogManager;

public final class RateDialogDismissListener implements DialogInterface.OnDismissListener {
    public final DefaultDialogManager dialogManager;

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Runs on every dismissal, whichever button closed the dialog.
        // The dialog is already closed here, so this only clears AppRate's reference to it.
        AppRate.with(((android.app.Dialog) dialogInterface).getContext()).dismissRateDialog();
    }

    public RateDialogDismissListener(final DefaultDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }
}
