/*
 * Forwards a dismiss event to the held theme dialog by dismissing it as well; the adapter passed
 * to the constructor is not kept.
 */
package app.sound;

import android.content.DialogInterface;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.adapter.MyThemeAdapter;

public class DismissThemeDialogListener implements DialogInterface.OnDismissListener {
    public final ThemeDialog dialog;

    public DismissThemeDialogListener(MyThemeAdapter adapter, ThemeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog2) {
        dialog.dismiss();
    }
}
