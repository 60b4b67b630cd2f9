// Stand-in for nabinbhandari Permissions (com.nabinbhandari.android.permissions): runtime permission requests with a callback.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * A screen with no content of its own that asks the system for the permissions it is given, tells
 * the pending handler the answer and closes.
 */
public class PermissionsActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "com.nabinbhandari.android.permissions.PERMISSIONS";
    public static final int REQUEST_CODE = 6937;

    /** The handler of the check that opened this screen, and the context that check was given. */
    public static PermissionHandler pendingHandler;
    public static Context pendingContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.isEmpty()) {
            finish();
            return;
        }
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) return;
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty answer means the request was interrupted: nothing was granted.
        if (permissions.length == 0) {
            ArrayList<String> asked = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
            if (asked != null) denied.addAll(asked);
        }
        PermissionHandler handler = pendingHandler;
        Context context = pendingContext != null ? pendingContext : this;
        pendingHandler = null;
        pendingContext = null;
        finish();
        if (handler == null) return;
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }
}
