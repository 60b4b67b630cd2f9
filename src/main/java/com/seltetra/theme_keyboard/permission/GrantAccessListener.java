/*
 * Handles the Grant Access button of the plain permission prompt. It closes the dialog and sets
 * PermissionManager.grantPending to true, which the dialog's dismiss callback passes on to
 * noPermission. It then requests the stored permissions, and GrantAccessPermissionHandler reports
 * the outcome to the callBack.
 */
package com.seltetra.theme_keyboard.permission;

import android.content.Context;

import com.seltetra.theme_keyboard.Dialog.PromptDialog;
import com.nabinbhandari.android.permissions.Permissions;

public class GrantAccessListener implements PromptDialog.OnPositiveListener {
    public final Context context;
    public final PermissionManager.callBack callback;
    public final String[] permissions;

    public GrantAccessListener(Context context, String[] permissions, PermissionManager.callBack callback) {
        this.context = context;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onClick(PromptDialog dialog) {
        dialog.dismiss();
        PermissionManager.grantPending = true;
        Permissions.check(context, permissions, null, null, new GrantAccessPermissionHandler(this));
    }

}
