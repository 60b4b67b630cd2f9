// Stand-in for nabinbhandari Permissions (com.nabinbhandari.android.permissions): runtime permission requests with a callback.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks runtime permissions and asks for the missing ones.
 */
public final class Permissions {

    private Permissions() {
    }

    /**
     * Calls handler.onGranted right away when every permission is already granted. Otherwise
     * opens {@link PermissionsActivity}, which asks the system for the missing ones and then
     * calls onGranted, or onDenied with those the user refused. The rationale text and the options
     * are not used here (callers pass null for both).
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        PermissionsActivity.pendingHandler = handler;
        PermissionsActivity.pendingContext = context;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putStringArrayListExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Request options; none are read by this stand-in, and callers pass null. */
    public static class Options {
    }
}
