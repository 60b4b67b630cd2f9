/*
 * Checks that ThemePrefrenceManager.setTheme stores a fully filled ThemeSaveModel in two places.
 * One test reads the model back through getCurrantTheme and compares its fields. The other grants
 * read storage permission, calls setTheme with the third argument true, then opens ThemeDBAdapter
 * and looks the row up by the model's package name. Both tests build their model with theme().
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;


import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.database.ThemeDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The current theme is kept in preferences and, with storage permission, in the ThemeData table. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStorageTest {

    private ThemeSaveModel theme(Application app) {
        // The constructor takes its values by position, and the asserts below check several of
        // them by field name: 200 comes back as KeyTrans, 26 as suggestiontextsize, 18 as textsize
        // and 700 as keyboardHeight. A change in the constructor's parameter order therefore fails
        // here.
        return new ThemeSaveModel(app, "Blue Sky", "/themes/blue/bg.png", true, "online", "com.example.bluesky",
                0xFF112233, 0xFF445566, "/fonts/blue.ttf", true, false, true, false, true,
                -1, -1, 200, 3, 2, 26, 18, 4, "big.gif", "small.gif", "/themes/blue/bg.gif", "/effects/snow", 700);
    }

    @Test
    public void setThemeIsReadBackAsTheCurrentTheme() {
        Application app = RuntimeEnvironment.getApplication();
        ThemePrefrenceManager.setTheme(app, theme(app), false, true);

        ThemeSaveModel current = ThemePrefrenceManager.getCurrantTheme(app);
        assertEquals("Blue Sky", current.themeName);
        assertEquals("/themes/blue/bg.png", current.bgPath);
        assertEquals(0xFF112233, current.textColor);
        assertEquals(0xFF445566, current.hintColor);
        assertEquals("/fonts/blue.ttf", current.fontPath);
        assertEquals(200, current.KeyTrans);
        assertEquals(26, current.suggestiontextsize);
        assertEquals(18, current.textsize);
        assertEquals("/themes/blue/bg.gif", current.gif_bg_image);
        assertEquals("/effects/snow", current.effect_path);
        assertEquals(700, current.keyboardHeight);
    }

    @Test
    public void setThemeWritesItsRowToTheThemeTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This test grants the permission so that setTheme writes the table row. The first test
        // grants nothing and passes false.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ThemePrefrenceManager.setTheme(app, theme(app), true, true);

        ThemeDBAdapter db = new ThemeDBAdapter().open();
        assertEquals("com.example.bluesky", db.getPackName());
        // Colours come back from the table as six-digit hex strings, without the alpha byte. For
        // example, 0xFF112233 is read back as #112233.
        assertEquals("#112233", db.getTextColor("com.example.bluesky"));
        assertEquals("#445566", db.getHintColor("com.example.bluesky"));
        db.close();
    }
}
