/*
 * Opens the dictionary screen from its row on the settings tab, waits for the list to fill from
 * the theme store stub server, and taps the first dictionary. The test then checks that its word
 * file was written under Data.file_path in the Dictionary folder and that the row now shows the
 * saved icon.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.activity.DictionaryActivity;
import com.seltetra.theme_keyboard.staticData.Data;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import stubs.server.ThemeStoreServer;

/** Job 19: dictionaries, opened from their row on the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryJobsTest {

    @BeforeClass
    public static void startThemeStore() throws IOException {
        // The stub server is started once for the whole class and shared with the other test
        // classes.
        ThemeStoreServer.startShared();
    }

    @Test
    public void dictionaryTapDownloadsItAndTheRowShowsOffline() {
        Intent open = FontJobsTest.fromSettingsRow(R.id.layoutdictionaries);
        assertEquals(DictionaryActivity.class.getName(), open.getComponent().getClassName());
        DictionaryActivity screen = Robolectric.buildActivity(DictionaryActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.list_dict);
        // The list is filled asynchronously, so the test polls until the adapter has at least one
        // row.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(list.isShown());
        // The name is read before the tap because the expected word file is named after it.
        String name = screen.dictionaries.get(0).name;

        // The click goes through the ListView's item-click path with no row view, at position 0
        // and id 0.
        list.performItemClick(null, 0, 0);
        // The download finishes in the background; the test waits until the first entry is marked
        // offline.
        Waits.until(() -> screen.dictionaries.get(0).offline);

        File words = new File(Data.file_path + "Dictionary/" + name + ".txt");
        assertTrue(words.length() > 0);
        View row = list.getAdapter().getView(0, null, list);
        // getCreatedFromResId shows which drawable resource the row's icon background was created
        // from.
        assertEquals(R.drawable.ic_save, shadowOf(row.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());
    }
}
