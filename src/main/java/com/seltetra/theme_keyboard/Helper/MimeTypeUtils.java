package com.seltetra.theme_keyboard.Helper;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME types of local files, for intents that hand a file to another app.
 */
public class MimeTypeUtils {

    /**
     * The MIME type of the file's extension, or null when the extension is unknown. The extension
     * is taken from the name itself, so spaces in the path do not matter.
     */
    public static String getMimeType(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
