/*
 * Robolectric tests of the effects grid screen and the keyboard's tap effects, run against a stub
 * theme store that is started once per class. Each test first calls keyboard() to set whether the
 * system lists this keyboard as enabled and as the default, since that decides what a tap on an
 * effect does. effectCell() waits for the grid to fill before returning a cell to click. Most
 * tests then wait for the effect_path preference to be set, which marks the end of the download.
 * The last test starts the input service and checks where the effect's particles are placed and
 * that they are returned to their pool.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.EnableDialog;
import com.seltetra.theme_keyboard.Dialog.NewFeatureDialog;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.Model.EffectThemeModel;
import com.seltetra.theme_keyboard.activity.EffectListActivity;
import com.seltetra.theme_keyboard.adapter.EffectlistAdapter;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.view.MyKeyboardView;
import com.seltetra.theme_keyboard.view.TapEffectController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.evdalix.ThemeTypeClickListener;
import stubs.server.ThemeStoreServer;

/** Job 18: effects. The screen is started as the theme-type row or the home banner starts it. */
@RunWith(RobolectricTestRunner.class)
public class EffectJobsTest {

    /**
     * Component name in package/class form; keyboard() writes it as the default input method when
     * asked, and another name otherwise.
     */
    static final String IME = "com.seltetra/com.seltetra.theme_keyboard.service.SimpleIME";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        // Serves the effect list and its zip files that the screen downloads.
        ThemeStoreServer.startShared();
    }

    /** Marks this keyboard enabled in the system list and, if asked, the default one. */
    static void keyboard(boolean enabled, boolean isDefault) {
        Application app = RuntimeEnvironment.getApplication();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Either one entry for this package's SimpleIME or none, so the app sees itself as enabled
        // or not.
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(
                new InputMethodInfo("com.seltetra", "com.seltetra.theme_keyboard.service.SimpleIME", "Keyboard", null))
                : Collections.emptyList());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? IME : "com.example/.OtherIme");
    }

    private View effectCell(EffectListActivity screen, int position) {
        GridView grid = screen.findViewById(R.id.gridView1);
        // The grid fills asynchronously; waiting for more children than the position makes
        // getChildAt(position) non-null, e.g. position 1 needs at least 2 children.
        Waits.until(() -> grid.getAdapter() != null && grid.getChildCount() > position);
        return grid.getChildAt(position).findViewById(R.id.imageView1);
    }

    @Test
    public void effectTapDownloadsUnzipsAndStoresTheEffect() {
        keyboard(true, true);
        EffectListActivity screen = Robolectric.buildActivity(EffectListActivity.class).setup().get();
        effectCell(screen, 1).performClick();

        // effect_path stays empty until the download and unzip end, so its first non-empty value
        // marks the end of the tap's work.
        Waits.until(() -> !PreferenceManager.getStringData(app, "effect_path").isEmpty());
        File dir = new File(ThemePrefrenceManager.getCurrantTheme(app).effect_path);
        assertTrue(ThemePrefrenceManager.getCurrantTheme(app).effect_on);
        assertEquals(1, PreferenceManager.getIntData(app, "effect_pos", 0));
        // The unzipped folder must sit directly under Data.effect_file_path.
        assertEquals(new File(Data.effect_file_path).getAbsolutePath(), dir.getParent());
        // A non-empty tap.p shows the zip was unpacked, and the zip beside the folder must be gone
        // afterwards.
        assertTrue(new File(dir, "tap.p").length() > 0);
        assertTrue(!new File(dir.getPath() + ".zip").exists());
    }

    @Test
    public void aFailedEffectDownloadKeepsTheAppliedEffect() {
        keyboard(true, true);
        EffectListActivity screen = Robolectric.buildActivity(EffectListActivity.class).setup().get();
        effectCell(screen, 1).performClick();
        Waits.until(() -> !PreferenceManager.getStringData(app, "effect_path").isEmpty());

        EffectlistAdapter adapter = (EffectlistAdapter) ((GridView) screen.findViewById(R.id.gridView1)).getAdapter();
        EffectThemeModel other = adapter.themes.get(2);
        // Points entry 2 at a zip the server doesn't have, so its download fails.
        other.setZipFilePath(other.getZipFilePath().replace(other.getName() + ".zip", "missing.zip"));
        View cell = effectCell(screen, 2);
        // The progress view is a sibling of the image inside the same cell.
        View progress = ((View) cell.getParent()).findViewById(R.id.progress_download);
        cell.performClick();
        // The progress view is hidden again once the failed attempt ends, which is the only sign
        // to wait on here.
        Waits.until(() -> progress.getVisibility() == View.GONE);

        // The effect from position 1 must still be on and selected.
        assertTrue(PreferenceManager.getBooleanData(app, "effect_on", false));
        assertEquals(1, PreferenceManager.getIntData(app, "effect_pos", 0));
    }

    @Test
    public void effectTapAsksToEnableOrSwitchFirst() {
        // Neither enabled nor default: the tap only shows EnableDialog.
        keyboard(false, false);
        EffectListActivity screen = Robolectric.buildActivity(EffectListActivity.class).setup().get();
        effectCell(screen, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof EnableDialog);

        // Enabled but not default: the tap shows SwitchDialog instead, and no effect is turned on.
        keyboard(true, false);
        effectCell(screen, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SwitchDialog);
        assertEquals(false, PreferenceManager.getBooleanData(app, "effect_on", false));
    }

    /** Jobs 7 and 18: the applied effect plays where keys are tapped, frame by frame, and is freed. */
    @Test
    public void appliedEffectPlaysWhereKeysAreTapped() {
        keyboard(true, true);
        // The home screen's new-feature banner opens the effects list.
        ListEvdaLixActivity home = Robolectric.buildActivity(ListEvdaLixActivity.class).setup().get();
        // The click is fed to the listener for the "Effect" row's index, as the new-feature
        // dialog's button would.
        new ThemeTypeClickListener(home, Arrays.asList(home.featureNames).indexOf("Effect")).onClick(new NewFeatureDialog(home));
        Intent open = Waits.nextStarted(home);
        assertEquals(EffectListActivity.class.getName(), open.getComponent().getClassName());
        // Built from the started intent, so the screen gets whatever extras home put in it.
        EffectListActivity screen = Robolectric.buildActivity(EffectListActivity.class, open).setup().get();
        effectCell(screen, 1).performClick();
        Waits.until(() -> !PreferenceManager.getStringData(app, "effect_path").isEmpty());

        SimpleIME ime = KeyboardServiceTest.start(new EditText(app), new EditorInfo());
        MyKeyboardView view = ime.keyboardView;
        TapEffectController controller = ime.effectView.controller;
        // The view reads its keys when it draws.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // Only the 'k' and 'a' keys are tapped, so exactly two effects start.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == 'k' || key.codes[0] == 'a') {
                // 10 px inside each key's top-left corner.
                int x = key.x + 10;
                int y = key.y + 10;
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                // The layer's y counts up from its bottom; the view hands y on 80 px lower.
                ParticleEmitter emitter = controller.activeEffects.peek().getEmitters().first();
                assertEquals(x, emitter.getX(), 0.5f);
                // E.g. with key y 100 the tap is at y 110, so the emitter is expected at
                // effect-view height minus (110 + heightOffset + 80).
                assertEquals(ime.effectView.getHeight() - (y + view.heightOffset + 80), emitter.getY(), 0.5f);
            }
        }
        // One active effect per tapped key.
        assertEquals(2, controller.activeEffects.size);

        // 16 ms steps, about one frame each, for at most 200 steps (3.2 s), stopping early once
        // every effect has ended.
        for (int i = 0; i < 200 && controller.activeEffects.size > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(0, controller.activeEffects.size);
        // Both finished effects must be back as free objects in the pool at [0][0].
        assertEquals(2, controller.effectPools.get(0).get(0).getFree());
    }
}
