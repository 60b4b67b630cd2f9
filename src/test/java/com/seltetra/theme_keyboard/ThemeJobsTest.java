/*
 * Tests the theme screens under Robolectric against the shared theme store stub: the New tab's
 * paged list and its error retry, search, the category list, the detail screen's download and
 * apply, and the My themes grid. Before each test the Data.Theme_Download_Path folder is wiped,
 * because fragments and Data keep their state in static fields. A few helpers hold the setup
 * together. keyboard sets the storage permissions and the input-method state the apply flow
 * checks, home builds ListEvdaLixActivity and waits for its main fragment, and tab finds a
 * fragment with a view among the top-level and child fragments. Screens that a click starts are
 * caught with Waits.nextStarted and then built from the captured intent.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.EnableDialog;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.Fragment.CategoryThemeFragment;
import com.seltetra.theme_keyboard.Fragment.MainThemeFragment;
import com.seltetra.theme_keyboard.Fragment.MyThemeFragment;
import com.seltetra.theme_keyboard.Fragment.NewThemeFragment;
import com.seltetra.theme_keyboard.activity.CategoryThemeActivity;
import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.activity.SearchThemeActivity;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.activity.ThemeKeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.server.ThemeStoreServer;

/** Jobs 9-12: my themes, the online lists, search, and the detail screen's download and apply. */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest {

    /**
     * The Robolectric application; its THEME_PREFS file is where the applied theme's settings are
     * checked.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        // One stub server serves every test in this class.
        ThemeStoreServer.startShared();
    }

    @Before
    public void clearThemeFiles() {
        // Data's paths are fixed by the first test of this JVM, so files left there would carry over.
        deleteTree(new File(Data.Theme_Download_Path));
    }

    private static void deleteTree(File f) {
        // Deletes depth first, because File.delete fails on a directory that is not empty.
        // listFiles returns null for a plain file or a missing path, so a missing root simply
        // leads to a delete that returns false.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE);
    }

    /** Grants storage, enables this app's keyboard and, when asked, makes it the default one. */
    private void keyboard(boolean isDefault) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This service becomes the only enabled input method.
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(), "Keyboard", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
        // When isDefault is false, the default is set to a component name that matches no
        // installed service, so the keyboard counts as enabled but not chosen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? new ComponentName(app, SimpleIME.class).flattenToString() : "other.ime/.Ime");
    }

    private ListEvdaLixActivity home() {
        // Waiting for MainThemeFragment's view means the tabs' view pager exists before a test
        // reaches for it.
        ListEvdaLixActivity home = Robolectric.buildActivity(ListEvdaLixActivity.class).setup().get();
        Waits.until(() -> tab(home, MainThemeFragment.class) != null);
        return home;
    }

    private static <T extends Fragment> T tab(ListEvdaLixActivity home, Class<T> type) {
        // Copies the top-level list first and then appends the children of each added fragment, so
        // the search goes one level deep.
        List<Fragment> fragments = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded()) {
                fragments.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        for (Fragment f : fragments) {
            // Only a fragment with a created view counts; until one exists this returns null,
            // which is why callers poll it with Waits.until.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static List<String> names(List<EvdaLixModel> models) {
        List<String> out = new ArrayList<>();
        for (EvdaLixModel m : models) {
            out.add(m.name);
        }
        return out;
    }

    private static void tap(View ripple) {
        ((ViewGroup) ripple).getChildAt(0).performClick();
    }

    @Test
    public void newTabPagesThroughTheStoreHidingDownloadedThemes() {
        // A folder with the theme's name is enough for the list to treat the theme as downloaded.
        assertTrue(new File(Data.Theme_Download_Path + "Green Mint").mkdirs());
        ListEvdaLixActivity home = home();
        Waits.until(() -> tab(home, NewThemeFragment.class) != null);
        NewThemeFragment tab = tab(home, NewThemeFragment.class);
        // Waits for a finished load with results, since the load is asynchronous and isLoading is
        // true while a page is being fetched.
        Waits.until(() -> !tab.isLoading && NewThemeFragment.models.size() > 0);

        // The newest 20 of 24; Green Mint, the newest, is already downloaded.
        assertEquals(19, NewThemeFragment.models.size());
        assertFalse(names(NewThemeFragment.models).contains("Green Mint"));
        assertEquals(19, tab.recyclerView.getAdapter().getItemCount());
        assertTrue("the grid shows the page", tab.recyclerView.getChildCount() > 0);

        tab.recyclerView.scrollToPosition(18);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling past the last card starts the next page.
        tab.recyclerView.scrollBy(0, 10000);
        Waits.until(() -> !tab.isLoading && NewThemeFragment.models.size() > 19);
        // The second page holds the store's remaining 4 of 24 themes, so 19 + 4 = 23. Blue Neon,
        // the oldest, is last at index 22.
        assertEquals(23, NewThemeFragment.models.size());
        assertEquals("Blue Neon", NewThemeFragment.models.get(22).name);
        assertEquals(23, tab.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void failedListShowsTheErrorLayoutAndRetryLoads() throws IOException {
        String base = System.getProperty("seltetra.api.base");
        int closed;
        // Binding port 0 and closing the socket gives a free local port, so connections to it are
        // refused and the list request fails.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("seltetra.api.base", "http://127.0.0.1:" + closed + "/www/SelteTra/");
        NewThemeFragment tab;
        try {
            ListEvdaLixActivity home = home();
            Waits.until(() -> tab(home, NewThemeFragment.class) != null);
            tab = tab(home, NewThemeFragment.class);
            Waits.until(() -> tab.moreThemeLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, tab.recyclerView.getVisibility());
            assertEquals(0, NewThemeFragment.models.size());
        } finally {
            // The finally block puts the real base back even if an assertion fails, so later tests
            // are not left pointing at the dead port.
            System.setProperty("seltetra.api.base", base);
        }

        // The retry runs after the base is restored, and the test expects it to reach the stub and
        // load the first page of 20.
        tab.rootView.findViewById(R.id.more_retry).performClick();
        Waits.until(() -> NewThemeFragment.models.size() == 20 && tab.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, tab.moreThemeLayout.getVisibility());
        assertEquals(View.VISIBLE, tab.recyclerView.getVisibility());
    }

    /** Taps the New tab's fourth card, Yellow Neon (text #000000, hint #FEF08A); returns the detail intent. */
    private Intent openYellowNeon() {
        ListEvdaLixActivity home = home();
        Waits.until(() -> tab(home, NewThemeFragment.class) != null);
        NewThemeFragment tab = tab(home, NewThemeFragment.class);
        Waits.until(() -> !tab.isLoading && NewThemeFragment.models.size() == 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Yellow Neon", NewThemeFragment.models.get(3).name);
        // The click listener is on mView inside the card, not on the item view.
        tab.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mView).performClick();
        Intent open = Waits.nextStarted(home);
        assertEquals(ThemeDetailActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    @Test
    public void detailDownloadsUnzipsAndAppliesTheTheme() {
        keyboard(true);
        Intent open = openYellowNeon();

        // Built from the captured intent, so the detail screen gets whatever extras the list card
        // put there.
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, open).setup().get();
        Waits.until(() -> detail.themeGrid.getAdapter() != null && detail.themeGrid.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first tap downloads and unzips the theme, and the button text then changes to APPLY.
        tap(detail.downloadRipple);
        Waits.until(() -> "APPLY".contentEquals(detail.downloadButton.getText()));
        String dir = Data.Theme_Download_Path + "Yellow Neon/";
        // The zip's files end up straight under the theme's folder.
        assertTrue(new File(dir + "config.json").exists());
        assertTrue(new File(dir + "Top_Icons/ic_keyboard11.webp").exists());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second tap on the same control applies the theme. The button then shows APPLIED and
        // the screen starts the keyboard test activity, whose edit text must have focus.
        tap(detail.downloadRipple);
        Waits.until(() -> "APPLIED".contentEquals(detail.downloadButton.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent test = Waits.nextStarted(detail);
        assertEquals(ThemeKeyboardOpenTestActivity.class.getName(),
                test.getComponent().getClassName());
        KeyboardOpenTestActivity screen = Robolectric.buildActivity(ThemeKeyboardOpenTestActivity.class, test).setup().get();
        assertTrue(screen.testEditText.hasFocus());

        SharedPreferences prefs = prefs();
        // The applied settings point at files inside the unzipped folder. The colours are the text
        // and hint values named in openYellowNeon's comment.
        assertEquals("stub.theme.yellow_neon", prefs.getString("folderName", ""));
        assertEquals(dir + "keyboard_image.webp", prefs.getString("keyboard_bg_path", ""));
        assertEquals(dir + "key_unpresed.png", prefs.getString("key_unpresed_bitmap", ""));
        assertEquals(Color.parseColor("#000000"), prefs.getInt("textColorCode", 0));
        assertEquals(Color.parseColor("#FEF08A"), prefs.getInt("hintColorCode", 0));
        assertEquals(dir + "font.ttf", prefs.getString("font_path", ""));
    }

    @Test
    public void aFailedThemeDownloadCanBeTriedAgain() {
        keyboard(true);
        Intent open = openYellowNeon();
        // Overrides the card's download link with a zip the stub does not serve, so the download
        // fails.
        open.putExtra("theme_direct_download_link", System.getProperty("seltetra.api.base") + "Themes/missing.zip");

        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(detail.downloadRipple);
        Waits.until(() -> "Server not connected !".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the downloading flag is cleared, any pending dialog is gone and the
        // button shows its download label again, so a new tap can start another try.
        assertFalse("the download is over", detail.isDowloading);
        assertFalse(detail.pendingDialog != null && detail.pendingDialog.isShowing());
        assertEquals(detail.downloadLabel, detail.downloadButton.getText().toString());
    }

    @Test
    public void searchShowsTagChipsKeywordsAndResultsWithoutInstalledThemes() {
        // The pre-made Blue Neon folder should keep that theme out of the search results.
        assertTrue(new File(Data.Theme_Download_Path + "Blue Neon").mkdirs());
        ListEvdaLixActivity home = home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(home.findViewById(R.id.rel_search));
        Intent open = Waits.nextStarted(home);
        SearchThemeActivity search = Robolectric.buildActivity(SearchThemeActivity.class, open).setup().get();
        Waits.until(() -> search.chipCloud.getChildCount() > 0 && search.keywordList.size() > 0);

        // Typing "Ne" fills the suggestion adapter with both tags ("neon") and theme names
        // ("Purple Neon").
        search.searchEditText.setText("Ne");
        ListAdapter suggestions = search.searchEditText.getAdapter();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            words.add(String.valueOf(suggestions.getItem(i)));
        }
        assertTrue(words.contains("neon") && words.contains("Purple Neon"));
        // A set of the same size as the list shows that no suggestion appears twice.
        assertEquals(words.size(), new java.util.HashSet<>(words).size());

        View neon = null;
        for (int i = 0; i < search.chipCloud.getChildCount(); i++) {
            // Picks the chip whose text is exactly "neon"; if several match, the last one is used.
            if ("neon".contentEquals(((TextView) search.chipCloud.getChildAt(i)).getText())) {
                neon = search.chipCloud.getChildAt(i);
            }
        }
        // Clicking a chip writes its text into the field and runs the search.
        neon.performClick();
        Waits.until(() -> search.resultsRecycler.getAdapter() != null && search.progressLayout.getVisibility() == View.GONE);
        assertEquals("neon", search.searchEditText.getText().toString());
        // Most hits first; Blue Neon is already downloaded.
        assertEquals(List.of("Animated Stars", "Purple Neon", "Green Neon", "Yellow Neon"), names(search.themeList));
        // The store has five neon themes, as the category test shows; with Blue Neon downloaded,
        // four remain.
        assertEquals(4, search.resultsRecycler.getAdapter().getItemCount());
    }

    /** Unzips the store's zip of theme id into Theme_Download_Path/name, as a finished download leaves it. */
    private static void downloaded(String id, String name) throws IOException {
        // Reads the zip from the stub over HTTP at the same path the app uses.
        URL zip = new URL("http://127.0.0.1:" + ThemeStoreServer.port() + "/www/SelteTra/Themes/" + id + ".zip");
        try (ZipInputStream in = new ZipInputStream(zip.openStream())) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // The zip holds one top folder, which the app's unzip drops.
                File out = new File(Data.Theme_Download_Path + name, e.getName().substring(e.getName().indexOf('/') + 1));
                out.getParentFile().mkdirs();
                // Directory entries only create parent folders, and files that already exist are
                // left alone, so a second call over the same folder changes nothing.
                if (!e.isDirectory() && !out.exists()) {
                    // Files.copy reads only the current entry, because the zip stream ends at the
                    // entry's end.
                    Files.copy(in, out.toPath());
                }
            }
        }
    }

    private static View card(MyThemeFragment mine, String name) {
        // Finds the theme's position in the static list and returns the card at the same child
        // index. This assumes every item is laid out as a child, so the grid must not be scrolled.
        for (int i = 0; i < MyThemeFragment.adapter.getCount(); i++) {
            if (name.equals(MyThemeFragment.assetThemeData.get(i).getName())) {
                return mine.staticGridView.getChildAt(i).findViewById(R.id.cardviewTheme);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void myThemesListsBundledAndDownloadedThemesAppliesAndDeletes() throws IOException {
        // The downloaded theme is in place before the home screen lists anything.
        downloaded("21", "Yellow Neon");
        ListEvdaLixActivity home = home();
        Waits.until(() -> tab(home, MyThemeFragment.class) != null);
        MyThemeFragment mine = tab(home, MyThemeFragment.class);
        Waits.until(() -> mine.isInit && !mine.isLoading);
        // Storage is granted once the home screen is up; opening the tab then unzips the bundled themes.
        keyboard(true);
        // Moving to page 0 opens the My themes tab, which then lists the themes.
        tab(home, MainThemeFragment.class).viewPager.setCurrentItem(0);
        // 7 = 6 bundled themes + the downloaded Yellow Neon; the bundled themes come first and the
        // downloaded one last.
        Waits.until(() -> mine.staticGridView.getAdapter() == MyThemeFragment.adapter && !mine.isLoading
                && MyThemeFragment.adapter.getCount() == 7);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < MyThemeFragment.adapter.getCount(); i++) {
            listed.add(MyThemeFragment.assetThemeData.get(i).getName());
        }
        assertEquals(List.of("Default", "Cute Couple Photo Theme", "Cute Photo Theme", "Fruite Theme",
                "Natural Photo Theme", "Sweet Couple Theme", "Yellow Neon"), listed);
        ImageView defaultPreview = mine.staticGridView.getChildAt(0).findViewById(R.id.imageView1);
        // Previews load in the background, so the test waits for a bitmap before tapping.
        Waits.until(() -> defaultPreview.getDrawable() instanceof BitmapDrawable);

        // Apply a bundled theme, keeping the custom font ("Yes").
        card(mine, "Fruite Theme").performClick();
        // The card opens a ThemeDialog; its apply button then opens an AlertDialog, whose positive
        // button keeps the custom font.
        ThemeDialog dialog = (ThemeDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lay_apply).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // popup_bg is awaited because it is written when the apply finishes; the two-second idle
        // then lets the delayed start of the keyboard test screen happen.
        Waits.until(() -> prefs().getString("popup_bg", "").endsWith("Fruite Theme/popup_bg.png"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(KeyboardOpenTestActivity.class.getName(), Waits.nextStarted(home).getComponent().getClassName());
        String dir = Data.Theme_Download_Path + "Fruite Theme/";
        assertEquals("Fruite Theme", prefs().getString("themeName", ""));
        assertEquals(dir + "keyboard_image.webp", prefs().getString("keyboard_bg_path", ""));
        assertEquals(dir + "key_unpresed.png", prefs().getString("key_unpresed_bitmap", ""));

        // Delete the downloaded theme.
        card(mine, "Yellow Neon").performClick();
        ((ThemeDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lay_delete).performClick();
        // leave_yes confirms the delete. The folder is removed and the static list and adapter
        // both drop the theme, leaving the 6 bundled ones.
        ShadowDialog.getLatestDialog().findViewById(R.id.leave_yes).performClick();
        assertFalse(new File(Data.Theme_Download_Path + "Yellow Neon").exists());
        assertEquals(6, MyThemeFragment.adapter.getCount());
        assertFalse(MyThemeFragment.assetThemeData.toString().contains("Yellow Neon"));
    }

    @Test
    public void categoryStripOpensTheUpperCasedSearch() {
        ListEvdaLixActivity home = home();
        // Page 4 of the main pager holds the category tab.
        tab(home, MainThemeFragment.class).viewPager.setCurrentItem(4);
        Waits.until(() -> tab(home, CategoryThemeFragment.class) != null);
        CategoryThemeFragment tab = tab(home, CategoryThemeFragment.class);
        // The store lists 6 categories, and the first one is tapped.
        Waits.until(() -> tab.gridRecycler.getAdapter() != null && tab.gridRecycler.getAdapter().getItemCount() == 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.gridRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = Waits.nextStarted(home);

        CategoryThemeActivity category = Robolectric.buildActivity(CategoryThemeActivity.class, open).setup().get();
        Waits.until(() -> !category.isLoading && category.themes.size() > 0);
        // The category name is shown upper-cased in the title.
        assertEquals("NEON", category.titleView.getText().toString());
        // Unlike the search test, nothing is downloaded here, so all five neon themes, Blue Neon
        // included, are listed.
        assertEquals(List.of("Animated Stars", "Blue Neon", "Purple Neon", "Green Neon", "Yellow Neon"), names(category.themes));
        assertEquals(5, category.themeAdapter.getItemCount());
    }

    @Test
    public void applyAsksToEnableThenToSwitchTheKeyboardBeforeApplying() throws IOException {
        // The theme is already unzipped, so the detail screen opens in its APPLY state.
        downloaded("21", "Yellow Neon");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No enabled list has been set yet in this test and the default is another input method,
        // so tapping apply asks first to enable the keyboard.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Ime");
        // The extras are set by hand, so the detail screen opens without going through the list.
        Intent open = new Intent(app, ThemeDetailActivity.class).putExtra("name", "Yellow Neon")
                .putExtra("pkg_name", "stub.theme.yellow_neon").putExtra("from_flg", "New").putExtra("icPreminum", "0");
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, open).setup().get();
        assertEquals("APPLY", detail.downloadButton.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(detail.downloadRipple);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EnableDialog);

        // Once the keyboard is enabled but not the default, the same tap asks to switch instead.
        keyboard(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(detail.downloadRipple);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SwitchDialog);
        assertEquals("APPLY", detail.downloadButton.getText().toString());
        // Neither dialog applies anything: the button still reads APPLY and no theme setting has
        // been written.
        assertEquals("", prefs().getString("popup_bg", ""));
    }
}
