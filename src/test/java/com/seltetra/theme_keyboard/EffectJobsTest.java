package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.EnableDialog;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.activity.EffectListActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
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

/** Job 18: effects. The screen is started as the theme-type row starts it. */
@RunWith(RobolectricTestRunner.class)
public class EffectJobsTest {

    static final String IME = "com.seltetra/com.seltetra.theme_keyboard.service.SimpleIME";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        ThemeStoreServer.startShared();
    }

    /** Marks this keyboard enabled in the system list and, if asked, the default one. */
    static void keyboard(boolean enabled, boolean isDefault) {
        Application app = RuntimeEnvironment.getApplication();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(
                new InputMethodInfo("com.seltetra", "com.seltetra.theme_keyboard.service.SimpleIME", "Keyboard", null))
                : Collections.emptyList());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? IME : "com.example/.OtherIme");
    }

    private View effectCell(EffectListActivity screen, int position) {
        GridView grid = screen.findViewById(R.id.gridView1);
        Waits.until(() -> grid.getAdapter() != null && grid.getChildCount() > position);
        return grid.getChildAt(position).findViewById(R.id.imageView1);
    }

    @Test
    public void effectTapDownloadsUnzipsAndStoresTheEffect() {
        keyboard(true, true);
        EffectListActivity screen = Robolectric.buildActivity(EffectListActivity.class).setup().get();
        effectCell(screen, 1).performClick();

        Waits.until(() -> !PreferenceManager.getStringData(app, "effect_path").isEmpty());
        File dir = new File(ThemePrefrenceManager.getCurrantTheme(app).effect_path);
        assertTrue(ThemePrefrenceManager.getCurrantTheme(app).effect_on);
        assertEquals(1, PreferenceManager.getIntData(app, "effect_pos", 0));
        assertEquals(new File(Data.effect_file_path).getAbsolutePath(), dir.getParent());
        assertTrue(new File(dir, "tap.p").length() > 0);
        assertTrue(!new File(dir.getPath() + ".zip").exists());
    }

    @Test
    public void effectTapAsksToEnableOrSwitchFirst() {
        keyboard(false, false);
        EffectListActivity screen = Robolectric.buildActivity(EffectListActivity.class).setup().get();
        effectCell(screen, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof EnableDialog);

        keyboard(true, false);
        effectCell(screen, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SwitchDialog);
        assertEquals(false, PreferenceManager.getBooleanData(app, "effect_on", false));
    }
}
