/*
 * Drives the screens the keyboard opens, each as a Robolectric activity, and checks what they
 * send, store or start. The contact picker reads a fixed phone book from the nested Phones
 * provider, which is registered under the contacts authority. The browser test's search URL comes
 * from a system property that is set once for the class and cleared after it, so its loads point
 * at the local machine. Voice languages come from a receiver that answers the recogniser's
 * language broadcast. Asynchronous results are awaited through Waits.until.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;

import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.seltetra.theme_keyboard.Dialog.PromptDialog;
import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;
import com.seltetra.theme_keyboard.activity.ContactListActivity;
import com.seltetra.theme_keyboard.activity.ThemeKeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.activity.VoiceTypingLangListActivity;
import com.seltetra.theme_keyboard.permission.RecordAudio_Permission;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 24: the screens the keyboard opens (contacts, web search, voice languages, microphone), and job 25. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardScreensTest {

    /**
     * Local search prefix; every URL the browser test expects is this prefix followed by the query
     * text.
     */
    private static final String SEARCH = "http://127.0.0.1:9/search?q=";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void searchOnThisMachine() {
        // Set before any test runs, so the browser screen builds its URLs from SEARCH.
        System.setProperty("seltetra.search.url", SEARCH);
    }

    @AfterClass
    public static void forgetSearch() {
        System.clearProperty("seltetra.search.url");
    }

    /** The phone book: each row name, number, type. */
    public static class Phones extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI, projection, selection and sort are all ignored: every query gets the same
            // three rows.
            MatrixCursor rows = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE});
            rows.addRow(new Object[]{"Mary", "(555) 987-6543", Phone.TYPE_HOME});
            rows.addRow(new Object[]{"John", "+1 555-123", Phone.TYPE_MOBILE});
            // A second Mary row whose number has the same digits as the first, written with
            // different separators.
            rows.addRow(new Object[]{"Mary", "555 987 6543", Phone.TYPE_HOME});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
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
    public void contactIsFilteredByNameAndSentToTheTargetApp() {
        // Registering under ContactsContract.AUTHORITY makes the picker's contact queries reach
        // Phones.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Phones());
        // pkgName is the app the chosen contact is sent to; kbdHeight is passed as the screen's
        // height extra.
        Intent open = new Intent(app, ContactListActivity.class).putExtra("pkgName", "com.whatsapp").putExtra("kbdHeight", 600);
        ContactListActivity picker = Robolectric.buildActivity(ContactListActivity.class, open).setup().get();
        // The test waits for the adapter instead of assuming setup() sets it.
        Waits.until(() -> picker.contactList.getAdapter() != null);
        ListAdapter list = picker.contactList.getAdapter();
        // Three rows give two entries: the two Mary rows, which differ only in number formatting,
        // are expected to show as one.
        assertEquals(2, list.getCount());

        picker.searchEditText.setText("ma");
        // With "ma" typed, only Mary is expected to remain; the filter may finish later, so the
        // test waits for the count.
        Waits.until(() -> list.getCount() == 1);
        list.getView(0, null, picker.contactList).performClick();

        Intent sent = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The number is sent as digits only, so "(555) 987-6543" becomes 5559876543.
        assertEquals("Name: Mary\nContact Number: 5559876543", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void contactForAnUnlistedAppGoesThroughAChooserAndWithoutAnAppIsRefused() {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Phones());
        Intent open = new Intent(app, ContactListActivity.class).putExtra("pkgName", "org.example.notes");
        ContactListActivity picker = Robolectric.buildActivity(ContactListActivity.class, open).setup().get();
        Waits.until(() -> picker.contactList.getAdapter() != null);
        picker.contactList.getAdapter().getView(0, null, picker.contactList).performClick();
        Intent chooser = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Entry 0 here is John, although Phones returns Mary first. His number keeps its plus sign
        // but loses spaces and dashes: "+1 555-123" becomes "+1555123".
        assertEquals("Name: John\nContact Number: +1555123",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // With the target set to "none", the next click is expected to start nothing and show a
        // toast instead.
        picker.targetPackage = "none";
        picker.contactList.getAdapter().getView(0, null, picker.contactList).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        // The expected toast text is compared exactly as the screen shows it.
        assertEquals("Sorry! You can't share_img this contact", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserSearchesOnThisMachineAndNavigates() {
        BrowserSearchActivity browser = Robolectric.buildActivity(BrowserSearchActivity.class).setup().get();
        browser.searchEditText.setText("cats");
        browser.searchButton.performClick();
        // The shadow WebView does not build history from loads, so each loaded URL is pushed by
        // hand to give back and forward something to move through.
        shadowOf(browser.webView).pushEntryToHistory(shadowOf(browser.webView).getLastLoadedUrl());
        browser.searchEditText.setText("dogs");
        browser.searchButton.performClick();
        shadowOf(browser.webView).pushEntryToHistory(shadowOf(browser.webView).getLastLoadedUrl());

        // After two searches the history holds cats then dogs, and the navigation bar is expected
        // to be visible.
        assertEquals(SEARCH + "dogs", shadowOf(browser.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, browser.navigationLayout.getVisibility());
        browser.previousButton.performClick();
        assertEquals(SEARCH + "cats", browser.webView.getUrl());
        browser.refreshButton.performClick();
        // Refresh reloads the current page, which after going back is the cats search.
        assertEquals(SEARCH + "cats", shadowOf(browser.webView).getLastLoadedUrl());
        browser.nextButton.performClick();
        assertEquals(SEARCH + "dogs", browser.webView.getUrl());
        browser.closeButton.performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void voiceLanguagesAreListedFromTheRecogniserAndChosen() {
        // The recogniser answers the ordered broadcast with its languages.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The recogniser's answer is the result extras of the ordered broadcast, holding
                // three language tags.
                Bundle answer = new Bundle();
                answer.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,
                        new ArrayList<>(Arrays.asList("de-DE", "en-IN", "fr-FR")));
                setResultExtras(answer);
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
        VoiceTypingLangListActivity languages = Robolectric.buildActivity(VoiceTypingLangListActivity.class).setup().get();
        // The screen fills its list once the broadcast answer arrives, so the test waits for the
        // adapter.
        Waits.until(() -> languages.listView.getAdapter() != null);
        ListAdapter list = languages.listView.getAdapter();
        assertEquals(3, list.getCount());

        languages.voiceSearch.setText("deutsch");
        // "deutsch" is not a substring of any tag, so the filter is expected to match on a shown
        // name for each tag; one entry remains.
        assertEquals(1, list.getCount());
        assertEquals("de-DE", list.getItem(0));
        list.getView(0, null, languages.listView).performClick();
        // The chosen tag itself, not its list position, is expected under the key lang_pos.
        assertEquals("de-DE", PreferenceManager.getStringData(app, "lang_pos"));
    }

    @Test
    public void microphonePermissionIsAskedFor() {
        RecordAudio_Permission ask = Robolectric.buildActivity(RecordAudio_Permission.class).setup().get();
        ((PromptDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();

        // Accepting the prompt starts PermissionsActivity with RECORD_AUDIO as the only permission
        // in its list.
        Intent request = shadowOf(ask).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO),
                request.getStringArrayListExtra(PermissionsActivity.EXTRA_PERMISSIONS));
        // The asking activity is expected to finish once it has handed off the request.
        Waits.until(ask::isFinishing);
    }

    /** Job 25: the try-out screen opens with its editor focused; the store has no review to show. */
    @Test
    public void keyboardTryOutOpensWithTheEditorFocused() {
        ThemeKeyboardOpenTestActivity tryOut = Robolectric.buildActivity(ThemeKeyboardOpenTestActivity.class).setup().get();
        // The editor must hold focus straight after setup.
        assertTrue(tryOut.testEditText.hasFocus());
        // Showing the soft keyboard may happen after setup returns, so the test waits until the
        // shadow InputMethodManager reports it visible.
        Waits.until(() -> shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // No review info is expected to be loaded on this screen.
        assertNull(tryOut.reviewInfo);
    }
}
