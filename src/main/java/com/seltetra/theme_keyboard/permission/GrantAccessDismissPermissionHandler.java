/*
 * Forwards the library's answer for a GrantAccessDismissListener request to its
 * callBackWithDismiss. On grant it calls doNext. On denial it first runs the library's default
 * handling, then calls noPermission with a fresh check of whether every requested permission is
 * now held.
 */
package com.seltetra.theme_keyboard.permission;

import android.content.Context;

import com.nabinbhandari.android.permissions.PermissionHandler;

import java.util.ArrayList;

public class GrantAccessDismissPermissionHandler extends PermissionHandler {

    public final GrantAccessDismissListener listener;

    public GrantAccessDismissPermissionHandler(GrantAccessDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        listener.callback.doNext();
    }

    @Override
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        super.onDenied(context, deniedPermissions);
        listener.callback.noPermission(PermissionManager.hasPermissions(context, listener.permissions));
    }
}
