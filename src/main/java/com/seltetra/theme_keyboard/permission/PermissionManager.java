/*
 * Checks runtime permissions and, when any is missing, shows a PromptDialog that describes the
 * first one and offers Grant Access or Not now. The shared static grantPending is reset on each
 * doPermissionTask call and set by the Grant Access listeners. Data.isPermiationDialogOpen is true
 * while a prompt is on screen. With a callBack, a closed prompt is reported through noPermission;
 * a callBackWithDismiss gets a separate onDismiss.
 */
package com.seltetra.theme_keyboard.permission;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.PromptDialog;
import com.seltetra.theme_keyboard.staticData.Data;

public class PermissionManager {

    /**
     * Set to false when a prompt starts and to true when its Grant Access button is pressed.
     */
    public static boolean grantPending;

    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // Context.checkCallingOrSelfPermission returns PackageManager.PERMISSION_GRANTED, which is
        // 0, for a held permission, and the result is also logged.
        int permissionCheck = context.checkCallingOrSelfPermission(permission);
        StringBuilder message = new StringBuilder().append("permission: ").append(permission).append(" = \t\t");
        Log.v("msg", message.append(permissionCheck == 0 ? "GRANTED" : "DENIED").toString());
        return permissionCheck == 0;
    }

    /**
     * Every permission is checked without stopping early, so each result is logged, and an empty
     * array gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                hasAllPermissions = false;
            }
        }
        return hasAllPermissions;
    }

    /**
     * Calls doNext right away when every permission is held, which includes an empty array. So
     * permissions[0] is read only when at least one entry exists.
     */
    public static void doPermissionTask(Context context, final callBack callback, String[] permissions) {
        grantPending = false;
        if (context == null) return;

        if (hasPermissions(context, permissions)) {
            callback.doNext();
        } else {
            Data.isPermiationDialogOpen = true;
            Dialog dialog = new PromptDialog(context)
                    .setDialogType(3)
                    .setAnimationEnable(true)
                    .setIcon(getIcon(permissions[0]))
                    .setTitleText("Permission Required")
                    .setContentText(getHeaderText(permissions[0]))
                    .setOtherContentText(getSubText(permissions[0]))
                    .setPositiveListener("Grant Access", new GrantAccessListener(context, permissions, callback))
                    .setNegativeListener("Not now", new PromptDialog.OnNegativeListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                        }
                    });
            // Runs however the prompt closes. noPermission gets the value grantPending holds at
            // that moment: false unless Grant Access has set it to true. A callback may therefore
            // get noPermission(true) and later doNext or noPermission from
            // GrantAccessPermissionHandler.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Data.isPermiationDialogOpen = false;
                    callback.noPermission(grantPending);
                }
            });
            dialog.show();

        }
    }

    /**
     * Picks the label for the first listed permission that matches, so an unlisted permission
     * gives Other. getIcon and getSubText test in the same order and fall back to 0 and a generic
     * sentence.
     */
    public static String getHeaderText(final String permission) {
        String subText = "Other";
        if (permission.matches(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            subText = "Media & Storage";
        } else if (permission.matches(Manifest.permission.READ_CONTACTS)) {
            subText = "Contacts";
        } else if (permission.matches(Manifest.permission.CAMERA)) {
            subText = "Camera";
        } else if (permission.matches(Manifest.permission.RECORD_AUDIO)) {
            subText = "Record Audio";
        }
        return subText;
    }

    public static int getIcon(final String permission) {
        int redId = 0;
        if (permission.matches(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            redId = R.drawable.ic_storage;
        } else if (permission.matches(Manifest.permission.READ_CONTACTS)) {
            redId = R.drawable.ic_contact;
        } else if (permission.matches(Manifest.permission.CAMERA)) {
            redId = R.drawable.ic_photo_camera;
        } else if (permission.matches(Manifest.permission.RECORD_AUDIO)) {
            redId = R.drawable.ic_speaker;
        }

        return redId;
    }

    public static String getSubText(final String permission) {
        String subText = "Allowing us to access this functionality";
        if (permission.matches(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            subText = "Allowing us to access files enables you to save keyboard data.";
        } else if (permission.matches(Manifest.permission.READ_CONTACTS)) {
            subText = "Allowing us to access contacts for you show as typing suggestion";
        } else if (permission.matches(Manifest.permission.CAMERA)) {
            subText = "Allowing us to access camera functionality";
        } else if (permission.matches(Manifest.permission.RECORD_AUDIO)) {
            subText = "Allowing us to access record audio for voice typing";
        }

        return subText;
    }

    /**
     * Same flow as the callBack version, but Not now reports noPermission(false) itself, and the
     * dismiss callback only calls onDismiss, so onDismiss fires whichever button closes the
     * prompt.
     */
    public static void doPermissionTask(final Context context, final callBackWithDismiss callback, String[] permissions) {
        grantPending = false;
        if (context == null) return;

        if (hasPermissions(context, permissions)) {
            callback.doNext();
        } else {
            Data.isPermiationDialogOpen = true;
            Dialog dialog = new PromptDialog(context)
                    .setDialogType(3)
                    .setAnimationEnable(true)
                    .setIcon(getIcon(permissions[0]))
                    .setTitleText("Permission Required")
                    .setContentText(getHeaderText(permissions[0]))
                    .setOtherContentText(getSubText(permissions[0]))
                    .setPositiveListener("Grant Access", new GrantAccessDismissListener(context, permissions, callback))
                    .setNegativeListener("Not now", new PromptDialog.OnNegativeListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                            callback.noPermission(false);
                        }
                    });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Data.isPermiationDialogOpen = false;
                    callback.onDismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * The meaning of noPermission's argument depends on its source: the grantPending flag when the
     * prompt closes, or a recheck of all permissions when the library reports a denial.
     */
    public interface callBack {
        void doNext();

        void noPermission(boolean grantPending);
    }

    public interface callBackWithDismiss {
        void doNext();

        void noPermission(boolean grantPending);

        void onDismiss();
    }
}
