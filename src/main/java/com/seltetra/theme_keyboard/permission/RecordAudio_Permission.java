/*
 * Activity that asks for RECORD_AUDIO through PermissionManager's dismiss-aware prompt. It closes
 * itself when the permission is already held or the prompt is dismissed, and ignores denials
 * reported to noPermission. onRequestPermissionsResult also finishes it for request code 100, with
 * a toast when the permission is still missing.
 */
package com.seltetra.theme_keyboard.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seltetra.R;

public class RecordAudio_Permission extends Activity {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 536;
    public String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_record_audio);

        PermissionManager.doPermissionTask(RecordAudio_Permission.this, new PermissionManager.callBackWithDismiss() {

            @Override
            public void doNext() {
                finish();
            }

            @Override
            public void noPermission(boolean grantPending) {

            }

            @Override
            public void onDismiss() {
                finish();
            }
        }, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. Every branch finishes the activity, and both branches
        // without the permission show the same long toast through the base context.
        switch (requestCode) {
            case 100:
            // The recheck uses the permissions field, and 0 is PackageManager.PERMISSION_GRANTED.
            if(ContextCompat.checkSelfPermission(this, this.permissions[0]) == 0) {
               finish();
            } else if(ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0])) {
                finish();
                Toast.makeText(this.getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            } else {
                finish();
                Toast.makeText(this.getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }

    }
}
