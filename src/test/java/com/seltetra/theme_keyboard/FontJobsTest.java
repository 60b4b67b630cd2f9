/*
 * Robolectric tests of fonts: the drawer's fonts screen downloading and applying a font, the
 * default font, a failed download and a failed list with its retry. They also cover the font
 * settings screen, which writes preferences that the current theme reads back, and the fancy-font
 * download that adds an alphabet to FancyFont. fromSettingsRow() reaches screens through home's
 * settings tab, and idleFor() moves the main looper's clock so delayed tasks run. All tests share
 * one stub theme store started per class.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Fragment.MYFontAdpter;
import com.seltetra.theme_keyboard.Fragment.MYSettingFragment;
import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.Model.FancyFont;
import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.FancyFontDownloadActivity;
import com.seltetra.theme_keyboard.activity.FontActivity;
import com.seltetra.theme_keyboard.activity.FontListActivity;
import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import stubs.server.ThemeStoreServer;

/** Job 16: fonts (download and apply), font settings, fancy-font download. */
@RunWith(RobolectricTestRunner.class)
public class FontJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        ThemeStoreServer.startShared();
    }

    /** Home opened on the settings tab; the row with the given id is tapped and its screen returned. */
    static Intent fromSettingsRow(int rowId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ListEvdaLixActivity.class).putExtra("flg", 2);
        ListEvdaLixActivity home = Robolectric.buildActivity(ListEvdaLixActivity.class, intent).setup().get();
        // A one-element array lets the lambda store the fragment it finds, since a lambda can only
        // capture effectively final locals.
        MYSettingFragment[] settings = new MYSettingFragment[1];
        // Waits until the fragment is attached and its view exists, so the row lookup below can
        // succeed.
        Waits.until(() -> (settings[0] = (MYSettingFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MYSettingFragment).findFirst().orElse(null)) != null
                && settings[0].getView() != null);
        idleFor(1000); // the rows ignore taps within 700 ms of the clock's start
        settings[0].getView().findViewById(rowId).performClick();
        // Returns the intent the row started; callers build that activity from it.
        return Waits.nextStarted(home);
    }

    private static void idleFor(long ms) {
        // Advancing the clock runs every main-looper task due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void drawerFontTapDownloadsTheFontAndMakesItTheKeyboardFont() {
        ListEvdaLixActivity home = Robolectric.buildActivity(ListEvdaLixActivity.class).setup().get();
        // Selecting the drawer's fonts item must start FontActivity.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_fonts));
        Intent open = Waits.nextStarted(home);
        assertEquals(FontActivity.class.getName(), open.getComponent().getClassName());

        // Granted before the screen is built, as the tap writes the font file under
        // Data.file_path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FontActivity fonts = Robolectric.buildActivity(FontActivity.class, open).setup().get();
        // Position 1 is the first downloadable font; waiting for its view holder means the row has
        // been laid out and can be clicked.
        Waits.until(() -> fonts.fontAdapter != null && fonts.fontAdapter.getItemCount() > 1
                && fonts.gridView.findViewHolderForAdapterPosition(1) != null);
        // The name is read before the tap because the file is stored under .fontstyle with that
        // name.
        String name = fonts.fontList.get(1).getName();

        MYFontAdpter.ViewHolder row = (MYFontAdpter.ViewHolder) fonts.gridView.findViewHolderForAdapterPosition(1);
        row.itemLayout.performClick();
        File font = new File(Data.file_path + ".fontstyle/" + name);
        // The tap is done when the current theme's fontPath equals the stored file's absolute
        // path.
        Waits.until(() -> font.getAbsolutePath().equals(ThemePrefrenceManager.getCurrantTheme(app).fontPath));
        assertTrue(font.length() > 0);
        assertEquals(1, PreferenceManager.getIntData(app, "selected_pos", 0));
        // The keyboard test screen is started only after a delay, so the clock is moved first.
        idleFor(300);
        assertEquals(KeyboardOpenTestActivity.class.getName(),
                Waits.nextStarted(fonts).getComponent().getClassName());
    }

    @Test
    public void defaultFontAppliesButAFailedDownloadIsNotApplied() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FontActivity fonts = Robolectric.buildActivity(FontActivity.class).setup().get();
        Waits.until(() -> fonts.fontAdapter != null && fonts.fontAdapter.getItemCount() > 1
                && fonts.gridView.findViewHolderForAdapterPosition(1) != null);

        ((MYFontAdpter.ViewHolder) fonts.gridView.findViewHolderForAdapterPosition(0)).itemLayout.performClick();
        // Position 0 needs no download: the next screen is already started without moving the
        // clock.
        assertEquals(KeyboardOpenTestActivity.class.getName(), Waits.nextStarted(fonts).getComponent().getClassName());
        String defaultPath = PreferenceManager.getStringData(app, "font_path", "");
        assertTrue(defaultPath.endsWith("Default"));

        // Deleting any copy left by another test makes the tap download again, and the changed
        // file name makes that download fail.
        new File(Data.file_path + ".fontstyle/" + fonts.fontList.get(1).getName()).delete();
        fonts.fontList.get(1).setFontFile(fonts.fontList.get(1).getFontFile() + ".missing");
        MYFontAdpter.ViewHolder row = (MYFontAdpter.ViewHolder) fonts.gridView.findViewHolderForAdapterPosition(1);
        row.itemLayout.performClick();
        // The hidden progress bar marks the end of the failed attempt.
        Waits.until(() -> row.progressBar.getVisibility() == View.GONE);
        // Longer than the 300 ms wait after a success, so a delayed start would have shown up by
        // now.
        idleFor(500);
        assertEquals(defaultPath, PreferenceManager.getStringData(app, "font_path", ""));
        assertNull(shadowOf(fonts).getNextStartedActivity());
    }

    @Test
    public void failedFontListShowsItsRetryWhichReloads() {
        // Saved so the finally block can restore it for later tests in the same JVM.
        String api = System.getProperty("seltetra.api.base");
        // The list request goes to an address nothing answers on, so the list load fails.
        System.setProperty("seltetra.api.base", "http://127.0.0.1:1/www/SelteTra/");
        FontActivity fonts;
        try {
            fonts = Robolectric.buildActivity(FontActivity.class).setup().get();
            Waits.until(() -> fonts.noInternetLayout.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("seltetra.api.base", api);
        }
        assertEquals(View.GONE, fonts.gridView.getVisibility());

        ((ViewGroup) fonts.refreshLayout).getChildAt(0).performClick();
        // More than two items shows that a downloaded list followed the default entry.
        Waits.until(() -> fonts.fontAdapter != null && fonts.fontAdapter.getItemCount() > 2);
        assertEquals(View.GONE, fonts.noInternetLayout.getVisibility());
        assertEquals("Default", fonts.fontList.get(0).getName());
    }

    @Test
    public void fontSettingsAreStoredAndReadBackAsTheCurrentTheme() {
        Intent open = fromSettingsRow(R.id.layoutfont);
        FontListActivity screen = Robolectric.buildActivity(FontListActivity.class, open).setup().get();

        // The large button is what gives the suggestion text size of 24 checked below.
        screen.findViewById(R.id.btnlarge).performClick();
        pickColour(screen, R.id.textColorBtn, "#FF112233");
        pickColour(screen, R.id.ChngePreviewColorBtn, "#FF445566");
        // Portrait 70 must give base height plus 20 dp, and land 30 a height below the land base.
        drag(screen.portraitHeightSeekBar, 70);
        drag(screen.landHeightSeekBar, 30);
        drag(screen.textSizeSeekBar, 4);
        screen.findViewById(R.id.rel_numeric).performClick();

        ThemeSaveModel theme = ThemePrefrenceManager.getCurrantTheme(app);
        assertEquals(PreferenceManager.getIntData(app, "keypadtextSize", 0), theme.textsize);
        // Neither 14 nor 7, so the seek bar moved the key text size away from those values.
        assertTrue(theme.textsize != 14 && theme.textsize != 7);
        assertEquals(0xFF112233, theme.textColor);
        assertEquals(0xFF445566, theme.hintColor);
        assertEquals(24, theme.suggestiontextsize);
        assertEquals(screen.portraitBaseHeight + Utils.pxFromDp(app, 20), theme.keyboardHeight);
        assertTrue(PreferenceManager.getIntData(app, "keyboardHeightLand", 0) < screen.landBaseHeight);
        // The numeric row is tapped once, which turns numeric_on off.
        assertEquals(false, PreferenceManager.getBooleanData(app, "numeric_on", true));
    }

    private static void pickColour(FontListActivity screen, int button, String colour) {
        screen.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view wraps one group; the loop keeps the last EditText among its
        // children.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        EditText edit = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof EditText) edit = (EditText) content.getChildAt(i);
        }
        edit.setText(colour);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Zero-length idle runs only the tasks already posted by the positive button.
        idleFor(0);
    }

    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone reports only a progress change, so the stop-tracking callback, where
        // the screen reads the bar, is called directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void fancyFontDownloadIsParsedIntoAnAlphabet() {
        FontListActivity settings = Robolectric.buildActivity(FontListActivity.class,
                fromSettingsRow(R.id.layoutfont)).setup().get();
        settings.findViewById(R.id.rel_fancy).performClick();
        Intent open = Waits.nextStarted(settings);
        // The fancy row must open the download screen with ic_fancyfont set.
        assertTrue(open.getBooleanExtra("ic_fancyfont", false));
        FancyFontDownloadActivity screen = Robolectric.buildActivity(FancyFontDownloadActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        Waits.until(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        // The count before the tap is the index at which the new alphabet will be appended.
        int alphabets = FancyFont.stringarr.size();

        View row = list.getChildAt(0);
        row.findViewById(R.id.rl_item).performClick();
        Waits.until(() -> FancyFont.stringarr.size() == alphabets + 1);

        String[] alphabet = FancyFont.stringarr.get(alphabets);
        assertEquals(1, alphabet[0].length());
        // A non-ASCII first letter, and entry 25 is entry 0 plus 25, so a-to-z map to consecutive
        // code points.
        assertTrue(alphabet[0].charAt(0) > 0x7f);
        assertEquals(alphabet[0].charAt(0) + 25, alphabet[25].charAt(0));
        assertNull("only the bytes read are parsed: 52 lines", alphabet[52]);
        // The new set's name, second-to-last in FancyFontList, must be in the saved FancyFontList,
        // and the sets themselves under FancyList.
        assertTrue(PreferenceManager.getStringData(app, "FancyFontList").contains(FancyFont.FancyFontList.get(FancyFont.FancyFontList.size() - 2)));
        assertTrue(PreferenceManager.getStringData(app, "FancyList").length() > 0);
    }
}
