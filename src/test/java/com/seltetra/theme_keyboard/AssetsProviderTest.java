package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.nio.file.Files;

/** Job 23: the static themes' images served from the assets to other apps. */
@RunWith(RobolectricTestRunner.class)
public class AssetsProviderTest {

    private static final Uri DEFAULT_THEME = Uri.parse("content://my.photo.picture.keyboard.keyboard.theme/staticTheme/Default.jpg");

    @Test
    public void answersNameAndSizeAndOpensTheFile() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File file = new File("src/main/assets/staticTheme/Default.jpg");
        long size = file.length();

        try (Cursor row = resolver.query(DEFAULT_THEME, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Default.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(DEFAULT_THEME, "r");
             InputStream in = fd.createInputStream()) {
            assertEquals(size, fd.getLength());
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
