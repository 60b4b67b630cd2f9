/*
 * Read-only content provider that serves files from the app's assets by turning a URI path into an
 * asset path. query reports the name and size, getType infers a MIME type from the file extension,
 * and openAssetFile returns a descriptor from AssetManager.openFd. insert, update and delete
 * change nothing.
 */
package com.seltetra.theme_keyboard.Manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AssetsProviderManager extends ContentProvider {
    private static final String TAG = "com.seltetra.theme_keyboard.Manager.AssetsProviderManager";

    /**
     * Columns used when query receives a null projection.
     */
    public static final String[] defaultProjection = new String[] {
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Strips one leading slash because asset paths are relative, e.g. /fonts/a.ttf becomes
     * fonts/a.ttf. The path must be non-empty for charAt(0) to succeed.
     */
    public final String getAssetPath(Uri uri) {
        String path = uri.getPath();
        if (path.charAt(0) == '/') {
            return path.substring(1);
        } else {
            return path;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Only the last segment is used. For a.ttf, MimeTypeMap looks up ttf. A name with no dot,
        // or an unknown extension, falls back to application/octet-stream.
        String path = uri.getLastPathSegment();
        int lastDot = path.lastIndexOf('.');
        if (lastDot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    path.substring(lastDot + 1));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Writes are not supported: update and delete report zero rows, and insert returns null.
        return 0;
    }

    @Override
    public int delete(Uri uri, String s, String[] as) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            projection = defaultProjection;
        }

        // Stays 0 when openFd cannot open the asset, so the row still comes back, with size 0.
        long size = 0;
        try {
            AssetFileDescriptor fd = getContext().getAssets().openFd(
                    getAssetPath(uri));
            size = fd.getLength();
            // Only the length is kept, so the descriptor is closed at once.
            fd.close();
        } catch (IOException e) {
            Log.e(TAG, "Can't open asset file", e);
        }

        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        // Only DISPLAY_NAME and SIZE are filled; other requested columns are skipped, and i counts
        // the filled ones. For example, a projection of [title, _size] gives i = 1.
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = uri.getLastPathSegment();
            } else if (OpenableColumns.SIZE.equals(column)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = size;
            }
        }

        // Drop the unused slots left by unsupported projection columns
        String[] actualCols = new String[i];
        System.arraycopy(cols, 0, actualCols, 0, i);
        Object[] actualValues = new Object[i];
        System.arraycopy(values, 0, actualValues, 0, i);
        // The cursor always holds exactly one row, even when the asset is missing.
        MatrixCursor cursor = new MatrixCursor(actualCols, 1);
        cursor.addRow(actualValues);
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        AssetManager am = getContext().getAssets();
        String path = getAssetPath(uri);
        if (path != null) {
            try {
                // The caller receives the descriptor and must close it.
                return am.openFd(path);
            } catch (IOException e) {
                Log.e(TAG, "Can't open asset file", e);
            }
        } else {
            throw new FileNotFoundException();
        }
        // An open failure is logged and gives a FileNotFoundException.
        throw new FileNotFoundException("Can't open asset file: " + path);
    }
}
