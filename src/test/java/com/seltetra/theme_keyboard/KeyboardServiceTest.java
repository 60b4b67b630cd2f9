/*
 * Runs the SimpleIME input method service under Robolectric against a real EditText and checks the
 * text, layouts, theme, sounds, vibration and touch effects it produces. The static start helper
 * binds the service to an editor and shows its window, and the static type helper presses one key
 * through the keyboard view's own action listener. KeyboardRun uses both helpers too. Some
 * keyboard state lives in static fields of SimpleIME and Utils, so two of them are reset after
 * each test.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.Model.MotionXY;
import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.OpenLanguageDialogActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.view.EffectView;
import com.seltetra.theme_keyboard.view.TapEffectController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** Jobs 3, 4, 7 and 8: the keyboard service typing into an editor, its layouts, theme, sounds and effects. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() and used by the string form of type().
     */
    private SimpleIME ime;
    private EditText edit;

    /**
     * Resets the language index and caps flag that the layout and shift tests change, since
     * statics outlive a single test.
     */
    @After
    public void resetStatics() {
        Utils.CurrentLang = 0;
        SimpleIME.caps = false;
    }

    /** Starts the service with a shown window and an EditText as its editor. */
    static SimpleIME start(EditText edit, EditorInfo ei) {
        // create() runs the service's onCreate, which builds the keyboard before input starts.
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        // Gives the service window a token through reflection; without a token the window cannot
        // be shown.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        // onCreateInputConnection fills ei from the EditText, including its input type, so the
        // service sees the editor's real settings.
        InputConnection ic = edit.onCreateInputConnection(ei);
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, ei);
        // The service is told input has started, then it is asked to show its window.
        ime.onStartInputView(ei, false);
        ime.showWindow(true);
        // Runs the work posted to the main looper so the view is built and shown before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return ime;
    }

    private void open() {
        edit = new EditText(app);
        ime = start(edit, new EditorInfo());
    }

    /** Presses a key of the shown layout through the view's listener, as the view does. */
    static void type(SimpleIME ime, int code) {
        // Scans every key and keeps the last one whose primary code matches, so with duplicate
        // codes the later key wins.
        Keyboard.Key key = null;
        for (Keyboard.Key k : ime.keyboardView.getKeyboard().getKeys()) {
            if (k.codes[0] == code) {
                key = k;
            }
        }
        assertNotNull("key " + code + " in the layout", key);
        // The listener getter is not public, so it is reached by reflection, and the keys are fed
        // straight to it instead of through touch events.
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(KeyboardView.class,
                ime.keyboardView, "getOnKeyboardActionListener");
        // Press, key and release come in the same order the view sends them.
        listener.onPress(code);
        listener.onKey(code, key.codes);
        listener.onRelease(code);
        // Runs anything the key handler posted, so the editor text is current when the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String letters) {
        // Presses one key per character, each by its character code.
        for (char c : letters.toCharArray()) {
            type(ime, c);
        }
    }

    @Test
    public void typesLettersShiftSpaceDeleteAndEnter() {
        open();
        assertTrue(ime.inputView.isShown());
        type("hi");
        // Shift turns caps on, so the 'o' that follows is expected as 'O'.
        type(ime, Keyboard.KEYCODE_SHIFT);
        assertTrue(SimpleIME.caps);
        type("o");
        type(ime, ' ');
        type(ime, 'x');
        type(ime, Keyboard.KEYCODE_DELETE);
        // Delete removes the x, leaving "hiO " with its trailing space.
        assertEquals("hiO ", edit.getText().toString());
        // Done is expected to insert a newline after the text.
        type(ime, Keyboard.KEYCODE_DONE);
        assertEquals("hiO \n", edit.getText().toString());
    }

    @Test
    public void symbolsAndBack() {
        open();
        // Mode change switches to symbols, where '1' is typed; alt then moves to symbols page 2.
        type(ime, Keyboard.KEYCODE_MODE_CHANGE);
        type(ime, '1');
        type(ime, Keyboard.KEYCODE_ALT);
        assertEquals(2, ime.symbolsPage);
        // A second mode change returns to letters and resets the page to 0, so 'a' is typed from
        // the letter layout.
        type(ime, Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals(0, ime.symbolsPage);
        type("a");
        assertEquals("1a", edit.getText().toString());
    }

    @Test
    public void numberRowFollowsPreferenceButNotOnPasswords() {
        // Turns on the number row before the service starts, so the first layout includes it.
        PreferenceManager.saveData(app, "keynumber_on", true);
        open();
        int withRow = ime.currentKeyboard.getKeys().size();
        type(ime, '1');
        assertEquals("1", edit.getText().toString());

        EditText password = new EditText(app);
        // A password input type makes onCreateInputConnection pass a password editor to the
        // service.
        password.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        SimpleIME pwd = start(password, new EditorInfo());
        assertTrue(SimpleIME.isNumPwd);
        // On the password editor the layout is expected to have exactly ten fewer keys than the
        // one with the number row.
        assertEquals(withRow - 10, pwd.currentKeyboard.getKeys().size());
    }

    @Test
    public void languageLayoutSwitches() {
        open();
        // Language index 43 is expected to select a layout containing 'й'. The switch goes through
        // the static SimpleIME.ims instance, while the switch back calls ime directly.
        Utils.CurrentLang = 43;
        ((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();
        type(ime, 'й');
        Utils.CurrentLang = 0;
        ime.SetSelectKeyBoard();
        type(ime, 'q');
        // Both characters land in one editor, in typing order.
        assertEquals("йq", edit.getText().toString());
    }

    @Test
    public void appliedThemeReachesTheView() {
        // Only the text colour, key transparency and height are checked below; hint colour and
        // text size are set but not asserted.
        ThemeSaveModel theme = new ThemeSaveModel();
        theme.textColor = Color.RED;
        theme.hintColor = Color.BLUE;
        theme.KeyTrans = 120;
        theme.textsize = 18;
        theme.keyboardHeight = 500;
        // The theme is saved before open(), so the service applies it while building its view.
        ThemePrefrenceManager.setTheme(app, theme, false, false);
        open();
        assertEquals(Color.RED, ime.keyboardView.textPaint.getColor());
        // The KeyTrans value 120 is expected as the alpha of the unpressed key drawable.
        assertEquals(120, ime.keyboardView.keyUnpressed.getAlpha());
        assertEquals(500, ime.keyboardArea.getLayoutParams().height);
    }

    @Test
    public void soundAndVibrationFollowPreferences() {
        // Sound 2 is chosen, with sound on and vibration off, before the service starts.
        PreferenceManager.saveData(app, "selectedSountID", 2);
        PreferenceManager.saveData(app, "soundEnable", true);
        PreferenceManager.saveData(app, "vibEnable", false);
        open();
        type("a");
        // The key press plays the chosen sound from Utils.soundList, and the vibrator stays idle.
        assertTrue(shadowOf(ime.soundPool).wasResourcePlayed(Utils.soundList[2]));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());

        // The played log is cleared so the next check only covers the press after the volume
        // button.
        shadowOf(ime.soundPool).clearPlayed();
        // The volume menu button is expected to turn sound off; vibration is then switched on
        // straight in storage.
        ime.inputView.findViewById(R.id.ime_menu_volume).performClick();
        PreferenceManager.saveData(app, "vibEnable", true);
        type("b");
        assertFalse(shadowOf(ime.soundPool).wasResourcePlayed(Utils.soundList[2]));
        // The second press must not play the sound and is expected to vibrate for 25 milliseconds.
        assertEquals(25, shadowOf(vibrator).getMilliseconds());
    }

    /** Records the touches the effect layer hands on; GL drawing is left to the host. */
    static class RecordingController extends TapEffectController {
        /**
         * Every touch handed to the controller, in arrival order.
         */
        final List<MotionXY> touches = new ArrayList<>();

        RecordingController(Context context) {
            super(context, false, EffectView.densityFolder(context));
        }

        @Override
        public void touch(MotionXY motionXY, boolean isMotion) {
            // Records before passing on, so the recorded list holds the touch even if the parent's
            // handling fails.
            touches.add(motionXY);
            super.touch(motionXY, isMotion);
        }
    }

    @Test
    public void touchReachesTheEffectOnlyWithEffectOn() {
        open();
        RecordingController controller = new RecordingController(app);
        // Swaps the recording controller into the effect view so the touches it receives can be
        // counted.
        ime.effectView.controller = controller;
        View view = ime.keyboardView;
        // The view reads its keys when it draws.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // A press and release at (40, 30) while the effect preference is off are expected to reach
        // the controller zero times.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 40, 30, 0));
        assertEquals(0, controller.touches.size());

        PreferenceManager.saveData(app, "effect_on", true);
        // Restarting the input view makes the service pick up effect_on, so the next press at x 40
        // is passed on once.
        ime.onStartInputView(new EditorInfo(), true);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_DOWN, 40, 30, 0));
        assertEquals(1, controller.touches.size());
        assertEquals(40f, controller.touches.get(0).getX(), 0.5f);
        // Turning the effect on is also expected to load an effect.
        assertNotNull(ime.loadedEffect);
    }

    @Test
    public void okInTheLanguageDialogShowsTheKeyboardAgain() {
        open();
        // The long-click handler is expected to start the language dialog activity.
        ime.LongClickListenerForLanguageDialog(true);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        // Building that activity shows an AlertDialog; the soft keyboard is expected to be hidden
        // while it is up.
        Robolectric.buildActivity(OpenLanguageDialogActivity.class, dialog).setup();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted before the visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the keyboard is toggled once, to shown", shadowOf(imm).isSoftInputVisible());
    }
}
