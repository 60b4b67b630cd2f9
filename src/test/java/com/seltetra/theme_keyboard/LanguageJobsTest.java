/*
 * Drives the language flow from the languages screen to the keyboard under Robolectric, with the
 * theme-store server started once for the class. The first test filters the language list, taps a
 * row and checks what is stored in preferences. It then creates the keyboard service, which fills
 * the static Utils.langueges list from those preferences, and taps rows of the keyboard's language
 * adapter to check the keys each choice writes. The second test checks where a newly enabled
 * language goes among the languages already selected. Both tests write to the static
 * Utils.langueges list, so each sets it itself before acting.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.LanguagesListActivity;
import com.seltetra.theme_keyboard.adapter.KeypadLangListAdapter;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.ThemeStoreServer;

/** Job 4, app side: a language enabled in the list, then chosen on the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobsTest {

    /**
     * The exact row text the list shows for the Greek Indic entry. The keyboard also stores it as
     * lang_name, so the row text and the stored name must match.
     */
    private static final String GREEK_INDIC = "Ελληνικά (Greek) - Indic / A→Από";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        ThemeStoreServer.startShared();
    }

    @Test
    public void languageEnabledInTheFilteredListIsThenChosenOnTheKeyboard() {
        // With the static list reset to English alone, the stored SelectedLanguages can only hold
        // English plus the tapped row, whatever an earlier test left behind.
        Utils.langueges = new ArrayList<>(Arrays.asList("English"));
        EffectJobsTest.keyboard(true, true);
        // The intent comes from the settings row for languages, so the activity opens with the
        // extras that row sends.
        Intent open = FontJobsTest.fromSettingsRow(R.id.layoutlanguages);
        LanguagesListActivity screen = Robolectric.buildActivity(LanguagesListActivity.class, open).setup().get();

        ((EditText) screen.findViewById(R.id.voice_search)).setText("greek");
        ListView list = screen.findViewById(R.id.listlang);
        // The count is polled rather than read once, because the filtered adapter may not be
        // updated when setText returns. "greek" must match exactly two rows, and index 1 is the
        // Indic one.
        Waits.until(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(GREEK_INDIC, ((TextView) row.findViewById(R.id.textlang)).getText().toString());
        // The click listener sits on the rl_lang child, not on the row root, so the click is sent
        // there.
        row.findViewById(R.id.rl_lang).performClick();

        String stored = PreferenceManager.getStringData(app, "SelectedLanguages");
        // Passing stored as the message prints the actual value on failure. Only substrings are
        // checked, so the order and separator inside SelectedLanguages are not tested.
        assertTrue(stored, stored.contains("English") && stored.contains("Greek) - Indic"));
        // Enabling a language leaves the current index at the first language, 0; the default -1
        // would show the key is missing.
        assertEquals(0, PreferenceManager.getIntData(app, "CurrentLang", -1));

        // The keyboard reads the stored languages when it starts, and its list chooses among them.
        Utils.langueges = new ArrayList<>(Arrays.asList("English"));
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        assertEquals(Arrays.asList("English", GREEK_INDIC), Utils.langueges);
        KeypadLangListAdapter keypad = new KeypadLangListAdapter(ime, Utils.langueges, null);
        FrameLayout parent = new FrameLayout(ime);
        // Tapping index 0 first stores English, so the Greek value read afterwards shows that the
        // second tap overwrote it.
        keypad.getView(0, null, parent).performClick();
        assertEquals("English", PreferenceManager.getStringData(app, "indic_lang"));
        keypad.getView(1, null, parent).performClick();
        // The Greek row yields four stored values: indic_lang "Greek", KeyboardLangName "Greek -
        // Indic", lang_name the full row text, and the indic flag true.
        assertEquals("Greek", PreferenceManager.getStringData(app, "indic_lang"));
        assertEquals("Greek - Indic", PreferenceManager.getStringData(app, "KeyboardLangName"));
        assertEquals(GREEK_INDIC, PreferenceManager.getStringData(app, "lang_name"));
        assertTrue(PreferenceManager.getBooleanData(app, "indic", false));
    }

    /**
     * Worked example: with English, Hindi and Italian selected, tapping Greek puts it right after
     * English and before Hindi, giving [English, Greek, Hindi, Italian].
     */
    @Test
    public void languageTappedInTheListGoesBeforeTheFirstLaterSelectedLanguage() {
        EffectJobsTest.keyboard(true, true);
        LanguagesListActivity screen = Robolectric.buildActivity(LanguagesListActivity.class).setup().get();
        // The list is set after setup, so nothing the activity loads at creation can replace it
        // before the tap.
        Utils.langueges = new ArrayList<>(Arrays.asList("English", "हिन्दी (Hindi)", "italiano (Italian)"));

        ((EditText) screen.findViewById(R.id.voice_search)).setText("greek");
        ListView list = screen.findViewById(R.id.listlang);
        Waits.until(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_lang).performClick();

        assertEquals(Arrays.asList("English", GREEK_INDIC, "हिन्दी (Hindi)", "italiano (Italian)"), Utils.langueges);
    }
}
