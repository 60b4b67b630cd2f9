package com.seltetra.theme_keyboard.Utility;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for sharing stickers and GIFs. They are made under the app's external Pictures folder,
 * which the FileProvider of the manifest covers.
 */
public class GifskeyUtils {

    public static final String GIF_FOLDER = "Gif";
    public static final String IMAGE_FOLDER = "Image";

    /**
     * A new empty file with the given extension (".gif") in Pictures/Gif.
     */
    public static File makeDirectoryAndCreateFile(Context context, String extension) {
        return createFile(context, GIF_FOLDER, extension);
    }

    /**
     * A new empty file with the given extension (".png") in Pictures/Image.
     */
    public static File makeDirectoryAndCreateFile_Image(Context context, String extension) {
        return createFile(context, IMAGE_FOLDER, extension);
    }

    /**
     * The file is named by the current time. When it cannot be created, the File is still
     * returned, and copyFile creates it.
     */
    public static File createFile(Context context, String folderName, String extension) {
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, "share_" + System.currentTimeMillis() + extension);
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.w("msg", "createFile " + e.getMessage());
        }
        return file;
    }

    /**
     * Copies src over dst. A failure is only logged, so dst may stay empty.
     */
    public static void copyFile(File src, File dst) {
        try {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dst);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w("msg", "copyFile " + e.getMessage());
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
