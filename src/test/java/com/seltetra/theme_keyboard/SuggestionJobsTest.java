/*
 * Drives the SimpleIME input method service through a real EditText input connection under
 * Robolectric, checking next-word data stored by the splash screen, the suggestion strip,
 * auto-correction, contact-name suggestions and swipe typing. The shared theme store stub is
 * started once for the class, and each test first clears the static swipe fields in Utils. Tests
 * write their preferences to the THEME_PREFS file, then call startIme, which binds the input
 * connection and waits until the word lists have loaded. Typing goes through onKey one character
 * at a time, and strip reads the suggestion list only while its view is visible. Several tests
 * call onStartInputView again after changing a preference and before typing more.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.SplashScreenActivity;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.service.SimpleIME;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.photo.picture.keyboard.keyboard.theme.dictionaries.Suggest;
import my.photo.picture.keyboard.keyboard.theme.nextword.NextWordDictionary;
import my.photo.picture.keyboard.keyboard.theme.nextword.NextWordsContainer;
import my.photo.picture.keyboard.keyboard.theme.nextword.Word;
import stubs.server.ThemeStoreServer;

/** Job 5: next-word data, the suggestion strip, auto-correction and swipe typing in the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionJobsTest {

    /**
     * The Robolectric application, whose THEME_PREFS file holds every preference the tests write
     * before or after starting the service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on each startIme call; tests read this field's text to see what the service
     * committed.
     */
    private EditText edit;
    private EditorInfo editorInfo;

    /**
     * One stub server serves every test in this class.
     */
    @BeforeClass
    public static void startThemeStore() throws IOException {
        ThemeStoreServer.startShared();
    }

    @Before
    public void resetStatics() {
        // Both fields are static, so a swipe left half done by one test would otherwise carry into
        // the next one in the same JVM.
        Utils.isSwipe = false;
        Utils.SwipeWords = "";
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(PreferenceKeys.THEME_PREFS, Context.MODE_PRIVATE);
    }

    private SimpleIME startIme() {
        return startIme(false);
    }

    /**
     * Creates the service and starts input on a fresh EditText's connection, as the system would.
     * With showWindow the window first gets a Binder token through reflection and is then shown,
     * so the keyboard view has a real size; the swipe test needs that size to draw a bitmap of the
     * view.
     */
    private SimpleIME startIme(boolean showWindow) {
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        if (showWindow) {
            ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        }
        edit = new EditText(app);
        editorInfo = new EditorInfo();
        InputConnection ic = edit.onCreateInputConnection(editorInfo);
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, editorInfo);
        ime.onStartInputView(editorInfo, false);
        if (showWindow) {
            ime.showWindow(true);
        }
        // Typing before "thanks" is in the suggestion words and "hello" is a valid word would race
        // the loading, and the strip could come back empty.
        Waits.until(() -> Utils.SuggestionWords.contains("thanks"));
        Waits.until(() -> ime.suggest.isValidWord("hello"));
        return ime;
    }

    private void type(SimpleIME ime, String text) {
        for (char c : text.toCharArray()) {
            // The character is both the primary code and the one-element codes array.
            ime.onKey(c, new int[]{c});
        }
        Waits.until(() -> true);
    }

    private List<String> strip(SimpleIME ime) {
        // A hidden strip counts as empty, even if its list still holds words from earlier typing.
        return ime.suggestionView.getVisibility() == View.VISIBLE ? ime.suggestionView.suggestions : Collections.emptyList();
    }

    private void tap(SimpleIME ime, String word) {
        // Assumes child i shows suggestions.get(i); the word must be in the list, since indexOf
        // gives -1 otherwise and getChildAt then returns null.
        ime.suggestionView.getChildAt(ime.suggestionView.suggestions.indexOf(word)).performClick();
    }

    @Test
    public void splashBigramLoadStoresNextWordsThatComeBackAfterRestart() {
        // Uses the package's launcher intent, so the splash starts exactly as it does from the
        // home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.agree_layout)).getChildAt(0).performClick();
        // LOAD_PREDICTION turning true marks the end of the load.
        Waits.until(() -> prefs().getBoolean(PreferenceKeys.LOAD_PREDICTION, false));

        // A restart: new objects read what the splash stored.
        NextWordDictionary restarted = new NextWordDictionary(app, "en");
        restarted.load();
        // The list comparison also checks the followers' order, not only their set.
        assertEquals(Arrays.asList("am", "have", "will", "was", "think"), words(restarted.getNextWords("i")));
        assertTrue("sentence-start lines are skipped", restarted.getNextWords("-s-").isEmpty());
        assertTrue("a follower word missing from the word list joins the user dictionary", new Suggest(app).isValidWord("we"));
        splash.finish();
    }

    /**
     * Keeps the list's order so it can be compared with a fixed expected list.
     */
    private static List<String> words(List<Word> list) {
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i).getWord();
        }
        return Arrays.asList(out);
    }

    @Test
    public void typedPrefixShowsWordsAndATapCommitsOneThenItsNextWords() {
        Map<String, NextWordsContainer> stored = new HashMap<>();
        stored.put("thank", new NextWordsContainer("thank", Arrays.asList(new Word("you", 5), new Word("so", 5))));
        // Stored before the service starts, so the "thank" followers are already there when the
        // service begins.
        new NextWordDictionary(app, "en").store(stored);
        // The test expects a size of 40 to give the 12-pixel text size asserted below.
        prefs().edit().putInt("suggestion_size", 40).commit();
        SimpleIME ime = startIme();

        type(ime, "th");
        // The typed text comes first, followed by the dictionary matches, and the main menu hides
        // while the strip is showing.
        assertEquals(Arrays.asList("th", "thank", "thanks", "that"), strip(ime));
        assertEquals(View.GONE, ime.mainMenu.getVisibility());
        assertEquals(12f, ((TextView) ime.suggestionView.getChildAt(1)).getTextSize(), 0.01f);

        tap(ime, "thank");
        // A tap commits the word plus one space.
        assertEquals("thank ", edit.getText().toString());
        Waits.until(() -> true);
        // After the commit, the strip shows the stored followers of "thank" in their stored order.
        assertEquals(Arrays.asList("you", "so"), strip(ime));
        tap(ime, "you");
        assertEquals("thank you ", edit.getText().toString());
    }

    @Test
    public void suggestionAndPredictionPreferencesTakeEffect() {
        Map<String, NextWordsContainer> stored = new HashMap<>();
        stored.put("good", new NextWordsContainer("good", Collections.singletonList(new Word("night", 5))));
        new NextWordDictionary(app, "en").store(stored);
        prefs().edit().putBoolean("suggestionEnable", false).commit();
        SimpleIME ime = startIme();
        // With suggestionEnable false the strip stays empty and the main menu stays visible.
        type(ime, "go");
        assertTrue("suggestions off", strip(ime).isEmpty());
        assertEquals(View.VISIBLE, ime.mainMenu.getVisibility());

        prefs().edit().putBoolean("suggestionEnable", true).commit();
        // Restarting input with restarting true makes the service pick up the re-enabled option.
        ime.onStartInputView(editorInfo, true);
        // "od" completes "good", and the space then asks for the followers of "good", which are
        // just "night".
        type(ime, "od ");
        assertEquals(Collections.singletonList("night"), strip(ime));
        // The full stop ends a sentence, so "Good" is not used as a previous word.
        type(ime, "Good. ");
        assertTrue("a new sentence has no previous word", strip(ime).isEmpty());

        // No restart follows this change; the test expects the flag to take effect at the next
        // word anyway.
        prefs().edit().putBoolean("isWordPrediction", false).commit();
        type(ime, "good ");
        assertTrue("prediction off", strip(ime).isEmpty());
        type(ime, "th");
        // Index 1 because index 0 holds the typed text "th".
        assertEquals("the strip still offers matches", "thank", strip(ime).get(1));
    }

    @Test
    public void autoCorrectionFollowsItsPreference() {
        SimpleIME ime = startIme();
        // With the preference unset, the misspelling is committed as typed.
        type(ime, "helo ");
        assertEquals("off by default", "helo ", edit.getText().toString());

        prefs().edit().putBoolean(PreferenceKeys.AUTO_CURRACT_ENABLE, true).commit();
        ime.onStartInputView(editorInfo, true);
        // Once the option is on and input restarts, "Helo" becomes "Hello" and keeps its capital,
        // so the field reads "helo Hello home ".
        type(ime, "Helo home ");
        assertEquals("helo Hello home ", edit.getText().toString());
    }

    /** Stands in for the contacts provider with one contact. */
    public static class OneContact extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Answers every query with the same single-row cursor, whatever the URI, projection or
            // selection; the write methods below do nothing.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            cursor.addRow(new Object[]{"Zoe Quill"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactNamesNeedTheOptionAndThePermission() {
        // Registered under the contacts authority, so contact queries reach OneContact.
        Robolectric.setupContentProvider(OneContact.class, ContactsContract.AUTHORITY);
        prefs().edit().putBoolean(PreferenceKeys.CONTACTS_SUGGESTION_ENABLE, true).commit();
        SimpleIME ime = startIme();
        type(ime, "zo");
        // Without READ_CONTACTS only the typed text appears, even though the option is on.
        assertEquals("no permission", Collections.singletonList("zo"), strip(ime));

        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ime.onStartInputView(editorInfo, true);
        // After the grant and a restart, the contact list loads in the background; the test
        // expects the second word of the name, Quill, to match "qu".
        Waits.until(() -> !ime.contactWords.isEmpty());
        type(ime, "qu");
        assertEquals(Arrays.asList("qu", "Quill"), strip(ime));
    }

    @Test
    public void swipeOverKeysCommitsTheWord() {
        prefs().edit().putBoolean("swipeEnable", true).commit();
        SimpleIME ime = startIme(true);
        KeyboardView view = ime.keyboardView;
        // The keys' touch boxes are those of the last drawn frame.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        // t, h, then g on the way to a, n, k, s.
        swipe(view, "thganks");
        // A swiped word is committed without a trailing space and leads the strip.
        assertEquals("thanks", edit.getText().toString());
        assertEquals("thanks", strip(ime).get(0));

        // With swipe off, the same gesture must not commit the traced word; the field is cleared
        // first so earlier text cannot satisfy the check.
        prefs().edit().putBoolean("swipeEnable", false).commit();
        ime.onStartInputView(editorInfo, true);
        edit.setText("");
        swipe(view, "home");
        assertFalse("swipe off: no traced word", edit.getText().toString().contains("home"));
    }

    private static void swipe(KeyboardView view, String letters) {
        // One gesture shares one downTime: DOWN on the first key, a MOVE on each key 60 ms apart
        // starting at +20, and UP on the last key 10 ms after its MOVE. For "home" the MOVEs come
        // at +20, +80, +140 and +200, and the UP at +210.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < letters.length(); i++) {
            Keyboard.Key key = key(view, letters.charAt(i));
            if (i == 0) {
                send(view, down, down, MotionEvent.ACTION_DOWN, key);
            }
            send(view, down, down + 60L * i + 20, MotionEvent.ACTION_MOVE, key);
            if (i == letters.length() - 1) {
                send(view, down, down + 60L * i + 30, MotionEvent.ACTION_UP, key);
            }
        }
    }

    private static void send(KeyboardView view, long down, long time, int action, Keyboard.Key key) {
        // Touches the centre of the key's box with no meta state, and recycles the event after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(down, time, action, key.x + key.width / 2f, key.y + key.height / 2f, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private static Keyboard.Key key(KeyboardView view, char letter) {
        // The first key whose label equals the letter wins, and keys with no label are skipped; a
        // letter with no key fails the test with an AssertionError.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.label != null && key.label.toString().equals(String.valueOf(letter))) {
                return key;
            }
        }
        throw new AssertionError("no key " + letter);
    }
}
