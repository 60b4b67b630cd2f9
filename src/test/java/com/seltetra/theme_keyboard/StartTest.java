/*
 * Launches the app from its manifest launcher intent and checks the splash screen on a first and a
 * later launch, then the home screen's tab switching. On a first launch the privacy dialog shows
 * and setup waits. After the agree tap, the home activity starts and the keyboard image, default
 * theme name, FancyList preference and a scheduled alarm must all exist. With consent and the
 * first-run flag already stored, the splash goes straight to home with none of that setup. The tab
 * tests build the home activity directly and poll until the expected fragment becomes the primary
 * navigation fragment.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Fragment.GIFMainFragment;
import com.seltetra.theme_keyboard.Fragment.MYSettingFragment;
import com.seltetra.theme_keyboard.Fragment.MainThemeFragment;
import com.seltetra.theme_keyboard.Fragment.StickerMainFragment;
import com.seltetra.theme_keyboard.activity.SplashScreenActivity;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.receivers.InputMethodChangedReceiver;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import stubs.server.ThemeStoreServer;

/** Job 1 (splash, consent, first-run setup) and job 2 (the home screen's tabs). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        ThemeStoreServer.startShared();
    }

    /**
     * Every key checked here lives in the THEME_PREFS file.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The activity is built with the same intent the launcher would send, and the test fails early
     * if the manifest declares no launcher.
     */
    private SplashScreenActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("manifest has a launcher activity", launcher);
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    @Test
    public void firstLaunchShowsConsentThenSetsUpAndOpensHome() {
        SplashScreenActivity splash = launch();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // isFrist_update_list_3 defaults to true here, so reading true means setup has not yet
        // cleared it.
        assertTrue("setup waits for consent", prefs().getBoolean("isFrist_update_list_3", true));

        // MaterialRippleLayout hands its click listener to its child, which a tap reaches.
        ((ViewGroup) privacy.findViewById(R.id.agree_layout)).getChildAt(0).performClick();
        // Waits.nextStarted returns the intent the splash starts after consent.
        Intent home = Waits.nextStarted(splash);

        assertEquals(ListEvdaLixActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(prefs().getBoolean(PreferenceKeys.PRIVACY_DIALOG_CHECK, false));
        // The first-run flag is now false, so a later launch skips setup.
        assertFalse(prefs().getBoolean("isFrist_update_list_3", true));
        // length > 0 shows the image was written, not just created empty.
        assertTrue(new File(Data.Theme_Download_Path, "keyboard_image.png").length() > 0);
        assertEquals("Cute Girl PhotoTheme", prefs().getString("themeName", ""));
        assertTrue(prefs().getString("FancyList", "").length() > 0);
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void secondLaunchSkipsConsentAndSetup() {
        // commit writes synchronously, so both flags are in place before the splash reads them.
        prefs().edit().putBoolean(PreferenceKeys.PRIVACY_DIALOG_CHECK, true)
                .putBoolean("isFrist_update_list_3", false).commit();

        SplashScreenActivity splash = launch();
        Intent home = Waits.nextStarted(splash);

        assertEquals(ListEvdaLixActivity.class.getName(), home.getComponent().getClassName());
        // Neither the image nor an alarm exists, which shows setup did not run.
        assertFalse(new File(Data.Theme_Download_Path, "keyboard_image.png").exists());
        assertEquals(null, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /**
     * Returns null until frame_container holds a fragment, and otherwise the primary navigation
     * fragment.
     */
    private Fragment shown(ListEvdaLixActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container) == null ? null
                : home.getSupportFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void eachBottomTabOpensItsFragment() {
        ListEvdaLixActivity home = Robolectric.buildActivity(ListEvdaLixActivity.class).setup().get();
        Waits.until(() -> shown(home) instanceof MainThemeFragment);

        // Parallel arrays: tapping tabs[i] must show fragments[i]. The theme tab comes last, so
        // the loop ends by switching back to the fragment shown at start.
        int[] tabs = {R.id.tabbar_sticker_iv, R.id.tabbar_gif_iv, R.id.tabbar_setting_iv, R.id.tabbar_theme_iv};
        Class<?>[] fragments = {StickerMainFragment.class, GIFMainFragment.class, MYSettingFragment.class, MainThemeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            View tab = home.findViewById(tabs[i]);
            tab.performClick();
            Class<?> expected = fragments[i];
            Waits.until(() -> expected.isInstance(shown(home)));
        }
    }

    @Test
    public void flagExtraOpensTheSettingsTab() {
        // flg 2 makes home open on the settings tab.
        Intent intent = new Intent(app, ListEvdaLixActivity.class).putExtra("flg", 2);
        ListEvdaLixActivity home = Robolectric.buildActivity(ListEvdaLixActivity.class, intent).setup().get();
        Waits.until(() -> shown(home) instanceof MYSettingFragment);
    }

    @Test
    public void settingsTimerOpensHomeOnceTheKeyboardIsEnabled() {
        // Registers this app's SimpleIME as the only enabled input method.
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(), "Keyboard", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
        // run() is called once directly; with the keyboard enabled it must start the home
        // activity.
        new InputMethodChangedReceiver(app, false).run();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("home opened", started);
        assertEquals(ListEvdaLixActivity.class.getName(), started.getComponent().getClassName());
    }
}
