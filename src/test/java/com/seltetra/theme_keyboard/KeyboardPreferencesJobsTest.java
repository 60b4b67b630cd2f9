/*
 * Drives the keyboard's preference screen under Robolectric and checks what each control writes
 * through PreferenceManager. A shared stub theme-store server is started once for the class.
 * Before each test, four static flags in Utils are put back to fixed values. Each test opens the
 * screen from the intent FontJobsTest.fromSettingsRow builds for the preference row, clicks rows
 * or widgets, then reads the stored values back. The contacts and sound tests follow the started
 * intent into PermissionsActivity or SoundListActivity by building that activity from it.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;

import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.PromptDialog;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.PreferenceActivity;
import com.seltetra.theme_keyboard.activity.SoundListActivity;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubs.server.ThemeStoreServer;

/** Job 17: keyboard preferences, contacts suggestion permission, key sound choice. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPreferencesJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        // Runs once before any test of the class, so every test finds the stub server already
        // running.
        ThemeStoreServer.startShared();
    }

    /**
     * Static fields keep their values from one test to the next in the same JVM, so these flags
     * are reset before each test rather than left as an earlier test set them.
     */
    @Before
    public void keyboardFlagsAsAtStart() {
        Utils.isWordPrediction = true;
        Utils.isCapsOn = false;
        Utils.isPreviewEnabled = true;
        Utils.SuggestionView = true;
    }

    private PreferenceActivity openPreferences() {
        Intent open = FontJobsTest.fromSettingsRow(R.id.layoutpreference);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // rows can be clicked at once.
        return Robolectric.buildActivity(PreferenceActivity.class, open).setup().get();
    }

    private boolean stored(String key) {
        // A key that was never written reads as false.
        return PreferenceManager.getBooleanData(app, key, false);
    }

    @Test
    public void eachRowFlipsItsStoredSetting() {
        // Seeded to true so the next assertion can show that merely opening the screen does not
        // rewrite this setting.
        PreferenceManager.saveData(app, "isEmojiSuggestion", true);
        PreferenceActivity screen = openPreferences();
        assertTrue("opening the screen keeps emoji suggestion on", stored("isEmojiSuggestion"));

        // rows, keys and after are parallel arrays: clicking rows[i] once is expected to leave
        // keys[i] stored as after[i]. Clicks build on each other in this order. The last one turns
        // isWordPrediction off, which the checks after the loop rely on.
        int[] rows = {R.id.rel_numeric, R.id.relnum_emojianimation, R.id.swipe, R.id.soundkey, R.id.vibkey,
                R.id.relautocapitalization, R.id.relpopuponkeypress, R.id.relpopupfadeanimation,
                R.id.relsuggestion, R.id.relemojiprediction, R.id.relautocurract, R.id.relwordprediction};
        String[] keys = {"numeric_on", "keynumber_on", "swipeEnable", "soundEnable", "vibEnable",
                "capsEnable", "prevEnable", "popupAnim",
                "suggestionEnable", "isEmojiSuggestion", PreferenceKeys.AUTO_CURRACT_ENABLE, "isWordPrediction"};
        boolean[] after = {false, true, true, false, false, true, false, true, false, false, true, false};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            // The default passed is the opposite of the expected value, so a key that was never
            // written fails the check instead of passing by chance.
            assertEquals(keys[i], after[i], PreferenceManager.getBooleanData(app, keys[i], !after[i]));
        }
        // With word prediction off, the rows that rest on it change nothing.
        screen.findViewById(R.id.relautocurract).performClick();
        // AUTO_CURRACT_ENABLE was left true by the loop. With word prediction now off, these
        // clicks are expected to leave it true and emoji suggestion false.
        screen.findViewById(R.id.relemojiprediction).performClick();
        assertTrue(stored(PreferenceKeys.AUTO_CURRACT_ENABLE));
        assertEquals(false, PreferenceManager.getBooleanData(app, "isEmojiSuggestion", true));
        CheckBox emoji = screen.findViewById(R.id.checkemojiprediction);
        emoji.performClick();
        // Clicking the box itself toggles it, but it is expected to end unchecked, in line with
        // the stored false.
        assertFalse("the box keeps showing the stored setting", emoji.isChecked());

        SeekBar volume = screen.findViewById(R.id.seekbarsound);
        // Setting 0 first makes the move to 5 a real change; a SeekBar only reports progress that
        // differs from its current value.
        volume.setProgress(0);
        volume.setProgress(5);
        assertEquals(5f, PreferenceManager.getFloatData(app, "soundProgress", 0f), 0f);
        // The stored level for progress 5 is 0.05, one hundredth of the progress, compared with a
        // small tolerance for float rounding.
        assertEquals(0.05f, PreferenceManager.getFloatData(app, "soundLevel", 0f), 1e-6f);

        screen.findViewById(R.id.swipeColorBtn).performClick();
        // The swipe colour grid lives in the dialog the button opened, so it is found by walking
        // that dialog's view tree.
        GridView colours = findGrid((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // No view is passed; position 1 and id 1 pick the second colour, whose int value is then
        // read from storage.
        colours.performItemClick(null, 1, 1);
        assertEquals(-1092784, PreferenceManager.getIntData(app, "swipeColorCode", 0));
    }

    /**
     * Depth-first search in child order that returns the first GridView met, or null when the tree
     * has none.
     */
    private static GridView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof GridView) return (GridView) child;
            if (child instanceof ViewGroup) {
                GridView found = findGrid((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void contactsSuggestionAsksForContactsAndTurnsOnWhenGranted() {
        PreferenceActivity screen = openPreferences();
        screen.findViewById(R.id.relcontactsugge).performClick();
        PromptDialog prompt = (PromptDialog) ShadowDialog.getLatestDialog();
        // Accepting the in-app prompt is what starts the runtime permission request.
        prompt.positiveButton.performClick();
        Intent ask = Waits.nextStarted(screen);
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());

        PermissionsActivity system = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        // The built PermissionsActivity is expected to ask the platform for READ_CONTACTS as its
        // first requested permission.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(system).getLastRequestedPermission().requestedPermissions[0]);
        // No system dialog runs under Robolectric, so the grant is set on the shadow and the
        // result is delivered to the activity by hand.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        system.onRequestPermissionsResult(PermissionsActivity.REQUEST_CODE,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The stored flag may be written after the result callback returns, so the test waits
        // until it holds.
        Waits.until(() -> stored(PreferenceKeys.CONTACTS_SUGGESTION_ENABLE));
        assertTrue(((CheckBox) screen.findViewById(R.id.checkcontactsugge)).isChecked());
    }

    @Test
    public void selectSoundsPreviewsAndStoresTheChosenSound() {
        PreferenceActivity screen = openPreferences();
        ((ViewGroup) screen.findViewById(R.id.selectsounds)).getChildAt(0).performClick();
        // Clicking the first child of the sound picker row is expected to start the sound list
        // with fromKbd set to true.
        Intent open = Waits.nextStarted(screen);
        assertTrue(open.getBooleanExtra("fromKbd", false));

        SoundListActivity sounds = Robolectric.buildActivity(SoundListActivity.class, open).setup().get();
        GridView grid = sounds.findViewById(R.id.activity_sound_list_grid);
        grid.performItemClick(null, 3, 3);
        // The shadow SoundPool only reports a sound as loaded when told, so the load for entry 3
        // is completed here, which lets the preview play.
        shadowOf(sounds.soundPool).notifyResourceLoaded(Utils.soundList[3], true);

        assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(Utils.soundList[3]));
        // Grid position 3 is stored as sound id 3, under the key name exactly as the code spells
        // it.
        assertEquals(3, PreferenceManager.getIntData(app, "selectedSountID", 0));
    }
}
