/*
 * Checks, through the platform content resolver under Robolectric, that the app's content provider
 * serves its assets. For a font and a text file, the query must return a row whose display name
 * and size match the file in src/main/assets, and the opened stream must yield exactly the same
 * bytes.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Job 23: the app's assets, a font among them, served to other apps. */
@RunWith(RobolectricTestRunner.class)
public class AssetsProviderTest {

    @Test
    public void answersNameAndSizeAndOpensTheFile() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String asset : new String[]{"fancyfont.ttf", "words.txt"}) {
            Uri uri = Uri.parse("content://my.photo.picture.keyboard.keyboard.theme/" + asset);
            // The expected bytes are read from the source tree by a path relative to the directory
            // the tests run in.
            byte[] bytes = Files.readAllBytes(Paths.get("src/main/assets", asset));
            // The cursor is closed before the stream is opened, and the assertions read the first
            // and only row the test expects.
            try (Cursor row = resolver.query(uri, null, null, null, null)) {
                assertTrue(row.moveToFirst());
                assertEquals(asset, row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            }
            try (InputStream in = resolver.openInputStream(uri)) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
        }
    }
}
