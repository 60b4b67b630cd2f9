/*
 * Sends the APPLY_THEME broadcast as a theme app would, then checks what the receiver stores in
 * preferences and that it reports a hit to the theme-store server. The theme app is faked by
 * installing a package record and giving it this app's resources, so lookups under its package
 * name resolve here. Hits are read back from the server's trending list before and after the
 * broadcast. Each test polls until the count rises by exactly one.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;

import com.seltetra.R;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.ThemeStoreServer;

/** Job 22: a theme app applies its theme through the exported receiver. */
@RunWith(RobolectricTestRunner.class)
public class OutThemeReceiverTest {

    private static final String THEME_APP = "stub.theme.green_leaf";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        ThemeStoreServer.startShared();
    }

    /** The stand-in's hit count of the theme app, as its trending list tells it. */
    private static int hits() throws Exception {
        // The base URL comes from the seltetra.api.base system property. The reply's theme_list
        // array is scanned for the entry whose pkg_name matches, and its user_hit is returned.
        try (InputStream in = new URL(System.getProperty("seltetra.api.base") + "getTrendingThemes.php").openStream()) {
            JSONArray list = new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("theme_list");
            for (int i = 0; i < list.length(); i++) {
                if (THEME_APP.equals(list.getJSONObject(i).getString("pkg_name"))) {
                    return list.getJSONObject(i).getInt("user_hit");
                }
            }
        }
        // Reached only when no entry matches, so the test fails instead of getting a count.
        throw new AssertionError(THEME_APP + " not in the stand-in's list");
    }

    /** An installed theme app: its resources are this app's, looked up under its own package name. */
    private void installThemeApp() {
        PackageInfo theme = new PackageInfo();
        theme.packageName = THEME_APP;
        shadowOf(app.getPackageManager()).installPackage(theme);
        Resources own = app.getResources();
        // These Resources are what the package manager returns for THEME_APP. getIdentifier is
        // overridden to search this app's package, where the ids actually live, whatever package
        // the caller names.
        ShadowPackageManager.resources.put(THEME_APP, new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                return own.getIdentifier(name, defType, app.getPackageName());
            }
        });
    }

    private void waitForHits(int count) {
        // hits throws checked exceptions, so any failure is rethrown as an AssertionError, an
        // unchecked type the lambda may throw.
        Waits.until(() -> {
            try {
                return hits() == count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void broadcastAppliesStoresAndCountsTheTheme() throws Exception {
        installThemeApp();
        int before = hits();

        // setPackage limits delivery to this app. The extras carry the theme package as
        // folderName, a font file name and two colour strings.
        app.sendBroadcast(new Intent("com.seltetra.theme_keyboard.APPLY_THEME").setPackage(app.getPackageName())
                .putExtra("folderName", THEME_APP).putExtra("fontstyle", "f.ttf")
                .putExtra("hintColorCode", "#86EFAC").putExtra("textColorCode", "#FFFFFF"));
        // folderName is polled as the sign that the receiver has run, and only then are the other
        // keys checked.
        Waits.until(() -> THEME_APP.equals(PreferenceManager.getStringData(app, "folderName")));

        // The stored themeName is expected to be this app's own app_name string.
        assertEquals(app.getString(R.string.app_name), PreferenceManager.getStringData(app, "themeName"));
        // Colour strings are stored as parsed ints; for example "#FFFFFF" becomes Color.WHITE.
        assertEquals(Color.WHITE, PreferenceManager.getIntData(app, "textColorCode"));
        assertEquals(Color.parseColor("#86EFAC"), PreferenceManager.getIntData(app, "hintColorCode"));
        assertEquals(THEME_APP, PreferenceManager.getStringData(app, "onlineSelectedThemePackageName"));
        waitForHits(before + 1);
    }

    /**
     * Without colour extras the receiver must still count the hit and store folderName. The hit is
     * awaited first, so folderName is read only after the receiver has run.
     */
    @Test
    public void broadcastWithoutColoursDoesNotCrash() throws Exception {
        installThemeApp();
        int before = hits();

        app.sendBroadcast(new Intent("com.seltetra.theme_keyboard.APPLY_THEME").setPackage(app.getPackageName())
                .putExtra("folderName", THEME_APP));
        waitForHits(before + 1);
        assertEquals(THEME_APP, PreferenceManager.getStringData(app, "folderName"));
    }
}
