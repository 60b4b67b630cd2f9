/*
 * Drives the wallpaper screens under Robolectric against a ThemeStoreServer started once for the
 * class. The path runs from the home screen's wallpaper tile to the category tabs, a category grid
 * and the full-screen pager, then to download, set and share. Waits.until and Waits.nextStarted
 * run the main looper until background loads finish or the next activity is started. Two tests
 * instead write allURL's static fields so the full-screen activity opens with no list, and one
 * clears the active network to start offline. The @Before step empties FileProvider's static root
 * cache before each test.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Fragment.WallpaperDynamicFragment;
import com.seltetra.theme_keyboard.activity.WallpaperActivity;
import com.seltetra.theme_keyboard.activity.WallpaperFullScreenActivity;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.staticData.allURL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.ThemeStoreServer;

/** Job 20: wallpapers from the home screen, by category, full screen, download, set and share. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        // The titles and counts these tests expect (three tabs, three NATURE wallpapers, two Dark
        // ones) assume the data this shared server serves.
        ThemeStoreServer.startShared();
    }

    @Before
    public void freshFileProviderRoots() {
        // FileProvider keeps the roots of the first test's folders in a static cache.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private WallpaperFullScreenActivity openFirstNatureWallpaper() {
        ListEvdaLixActivity home = Robolectric.buildActivity(ListEvdaLixActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.rel_wallpaper)).getChildAt(0).performClick();
        // The tap makes home start WallpaperActivity, possibly after a delay. nextStarted waits
        // for that intent, and the intent is passed on so the new activity gets its extras.
        WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class, Waits.nextStarted(home)).setup().get();
        // The tabs exist only after the categories load off the main thread, so a non-null pager
        // adapter is the sign that they have arrived.
        Waits.until(() -> wallpapers.viewPager.getAdapter() != null);
        assertEquals(Arrays.asList("NATURE", "ABSTRACT", "DARK"), wallpapers.tabTitles);

        // page() returns null until the NATURE fragment is attached. The wait also covers the
        // fragment's own load of its three wallpapers.
        Waits.until(() -> page(wallpapers) != null && page(wallpapers).adapter.getItemCount() == 3);
        RecyclerView grid = page(wallpapers).recyclerView;
        // A view holder exists only after the RecyclerView has laid out, which can lag behind the
        // adapter's item count.
        Waits.until(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // The second wallpaper is tapped, so the full-screen pager is expected to open at item 1
        // of 3.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent full = Waits.nextStarted(wallpapers);
        return Robolectric.buildActivity(WallpaperFullScreenActivity.class, full).setup().get();
    }

    /**
     * Finds the fragment by its category field rather than by tab position, and gives null while
     * it is not yet attached.
     */
    private static WallpaperDynamicFragment page(WallpaperActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallpaperDynamicFragment && "NATURE".equals(((WallpaperDynamicFragment) f).category)) {
                return (WallpaperDynamicFragment) f;
            }
        }
        return null;
    }

    @Test
    public void categoriesThenFullScreenThenDownload() throws IOException {
        // On a device Downloads lies inside external storage, the FileProvider's external-path root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Write permission lets the download save under the public Downloads folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperFullScreenActivity full = openFirstNatureWallpaper();
        assertEquals(1, full.viewPager.getCurrentItem());
        assertEquals(3, full.viewPager.getAdapter().getCount());

        full.downloadButton.performClick();
        // The expected file is Downloads/<app_name>/Wallpaper/Wallpaper_Nature1.jpg, where 1
        // matches the pager item the test opened.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.app_name) + "/Wallpaper/Wallpaper_Nature1.jpg");
        // The download finishes on another thread. The toast text, with its spelling, is the only
        // signal of success the test waits on.
        Waits.until(() -> "Wallpaper Download Successfull...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);

        // Set and share hand the saved file on through the app's FileProvider, each in a chooser.
        full.setWallpaperButton.performClick();
        // No wait is used here, so the chooser must be started directly by the click.
        Intent chooser = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent set = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, set.getAction());
        assertEquals("image/jpeg", set.getType());
        assertEquals("com.customekeyboard.iphonekeyboard.provider", set.getData().getAuthority());
        // Reading through the content resolver proves the URI resolves back to the saved file,
        // since the byte counts must match.
        try (InputStream in = app.getContentResolver().openInputStream(set.getData())) {
            assertEquals(saved.length(), in.readAllBytes().length);
        }
        full.shareButton.performClick();
        chooser = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Share must hand on the same content URI as set-as-wallpaper.
        assertEquals(set.getData(), stream);
    }

    @Test
    public void aRecreatedScreenStillShowsEachCategorysWallpapers() {
        ActivityController<WallpaperActivity> screen = Robolectric.buildActivity(WallpaperActivity.class).setup();
        // The first wait covers the initial load of the three NATURE wallpapers.
        Waits.until(() -> page(screen.get()) != null && page(screen.get()).adapter.getItemCount() == 3);
        screen.recreate();
        // screen.get() returns the recreated activity, so page() finds the restored fragment,
        // which must load its three items again.
        Waits.until(() -> page(screen.get()) != null && page(screen.get()).adapter.getItemCount() == 3);
    }

    @Test
    public void withoutAListTheFullScreenFetchesItsCategory() {
        // An empty list makes the full-screen activity fetch the category itself instead of using
        // a list passed to it.
        allURL.arrayItemCategory = new ArrayList<>();
        allURL.CATEGORY_TITLE = "Dark";
        allURL.CATEGORY_POSITION = 1;
        WallpaperFullScreenActivity full = Robolectric.buildActivity(WallpaperFullScreenActivity.class).setup().get();
        Waits.until(() -> full.viewPager.getAdapter() != null);
        // The Dark category is expected to hold two wallpapers, and the pager opens at
        // CATEGORY_POSITION 1.
        assertEquals(2, full.viewPager.getAdapter().getCount());
        assertEquals(1, full.viewPager.getCurrentItem());
        // The title is the category title upper-cased with " WALLPAPERS" added, so "Dark" becomes
        // "DARK WALLPAPERS".
        assertEquals("DARK WALLPAPERS", full.titleView.getText().toString());
    }

    @Test
    public void startedOfflineThenDownloadOnlineDoesNotCrash() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the offline start.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        allURL.arrayItemCategory = new ArrayList<>();
        allURL.CATEGORY_TITLE = "Offline";
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WallpaperFullScreenActivity full = Robolectric.buildActivity(WallpaperFullScreenActivity.class).setup().get();
        // Started offline, the activity must not leave its loading dialog showing.
        assertFalse(full.loadingDialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        full.downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The only check is that a download tapped after going back online does not finish the
        // activity.
        assertFalse(full.isFinishing());
    }
}
