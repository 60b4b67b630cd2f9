package com.seltetra.theme_keyboard.Utility;

import android.content.ClipDescription;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Keyboard helpers that need the running input method.
 */
public class AbstractKeyboardUtils {

    /**
     * Commits a content Uri (an image from the FileProvider) into the field being edited, with
     * read permission for the editor. Returns false when there is no field or the editor refuses.
     */
    public static boolean commitContent(InputMethodService ime, Uri contentUri, String mimeType) {
        InputConnection inputConnection = ime.getCurrentInputConnection();
        EditorInfo editorInfo = ime.getCurrentInputEditorInfo();
        if (inputConnection == null || editorInfo == null) {
            return false;
        }
        int flags = 0;
        if (Build.VERSION.SDK_INT >= 25) {
            flags |= InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            // Before API 25 the permission can't travel with the commit, so it's granted to the
            // editor's package directly.
            ime.grantUriPermission(editorInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        InputContentInfoCompat inputContentInfo = new InputContentInfoCompat(contentUri,
                new ClipDescription("", new String[]{mimeType}), null);
        return InputConnectionCompat.commitContent(inputConnection, editorInfo, inputContentInfo, flags, null);
    }
}
