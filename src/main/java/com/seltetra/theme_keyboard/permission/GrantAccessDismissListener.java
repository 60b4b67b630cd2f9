/*
 * Handles the Grant Access button of the dismiss-aware permission prompt. It closes the dialog,
 * sets the shared PermissionManager.grantPending flag and asks the permissions library for the
 * stored permissions. GrantAccessDismissPermissionHandler reports the result to the
 * callBackWithDismiss.
 */
package com.seltetra.theme_keyboard.permission;

import android.content.Context;

import com.seltetra.theme_keyboard.Dialog.PromptDialog;
import com.nabinbhandari.android.permissions.Permissions;

public class GrantAccessDismissListener implements PromptDialog.OnPositiveListener {
    public final Context context;
    public final PermissionManager.callBackWithDismiss callback;
    public final String[] permissions;

    public GrantAccessDismissListener(Context context, String[] permissions, PermissionManager.callBackWithDismiss callback) {
        this.context = context;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onClick(PromptDialog dialog) {
        dialog.dismiss();
        PermissionManager.grantPending = true;
        Permissions.check(context, permissions, null, null, new GrantAccessDismissPermissionHandler(this));
    }

}
