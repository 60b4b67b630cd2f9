package com.seltetra.theme_keyboard.Helper;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's FileProvider. Files under the paths of its meta-data (xml/file_paths) are handed to
 * other apps as content Uris under AUTHORITY.
 */
public class LegacyCompatFileProvider extends FileProvider {
    public static final String AUTHORITY = "com.customekeyboard.iphonekeyboard.provider";

    /**
     * A content Uri for the file. Before API 24 a plain file Uri is still accepted by other apps,
     * so that is given there.
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
