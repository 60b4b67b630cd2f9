/*
 * Robolectric tests of the keyboard service's panels: art text, the clipboard list, fancy
 * alphabets, phrases, stickers, menu screens, voice input and the GIF panel. open() starts
 * SimpleIME on a fresh EditText through KeyboardServiceTest, and click() taps a view in the input
 * view and runs the main looper so posted work finishes before assertions. row() builds list rows
 * straight from an adapter, without laying the list out. Static state touched by a test is reset
 * after it, and sticker tests point Data's sticker folder and FileProvider at this test's files.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.FancyFont;
import com.seltetra.theme_keyboard.Utility.ObjectSerializer;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;
import com.seltetra.theme_keyboard.activity.ContactListActivity;
import com.seltetra.theme_keyboard.activity.FancyFontDownloadActivity;
import com.seltetra.theme_keyboard.permission.RecordAudio_Permission;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.ThemeStoreServer;

/** Job 6: the keyboard's panels (art, clipboard, fancy fonts, phrases, stickers) and their results. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SimpleIME ime;
    /**
     * Set by open() or by a test that needs its own EditText; each test builds new ones.
     */
    private EditText edit;

    @BeforeClass
    public static void startServers() throws IOException {
        // The GIF panel's trending list is fetched from this server.
        ThemeStoreServer.startShared();
    }

    @After
    public void resetStatics() {
        // These statics outlive a test; reset so fancy letters or caps from one test can't change
        // typing in the next.
        Utils.isApplyFancy = false;
        SimpleIME.caps = false;
    }

    private void open() {
        edit = new EditText(app);
        ime = KeyboardServiceTest.start(edit, new EditorInfo());
    }

    private void click(int id) {
        ime.inputView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ViewGroup list, int position) {
        // The row is made by the adapter's getView with no view to reuse, so it exists without a
        // layout pass and is not attached to the list.
        return ((ListAdapter) ((android.widget.AdapterView<?>) list).getAdapter()).getView(position, null, list);
    }

    @Test
    public void artTapTypesItsText() {
        open();
        click(R.id.ime_menu_art);
        assertEquals(View.VISIBLE, ime.expandedView.getVisibility());
        View cell = row((ViewGroup) ime.inputView.findViewById(R.id.ime_art_grid), 1);
        long now = SystemClock.uptimeMillis();
        // An UP event alone is sent, at (1, 1) inside the cell.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The typed text must equal entry 1 of ime_art_texts.
        assertEquals(app.getResources().getStringArray(R.array.ime_art_texts)[1], edit.getText().toString());
    }

    @Test
    public void copiedTextIsListedTypedAndDeleted() {
        open();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied words"));
        // Idled so the clipboard change is recorded before the menu is opened.
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.ime_menu_menu);
        ViewGroup list = ime.inputView.findViewById(R.id.ime_clip_list);
        View row = row(list, 0);
        row.findViewById(R.id.clip_txt).performClick();
        assertEquals("copied words", edit.getText().toString());

        row.findViewById(R.id.img_del).performClick();
        assertEquals(0, ((android.widget.AdapterView<?>) list).getAdapter().getCount());
        // Deleting the only entry must leave an empty JSON array saved under ClipList.
        assertEquals("[]", PreferenceManager.getStringData(app, "ClipList", ""));
    }

    @Test
    public void fancyAlphabetAppliesToTypedLettersAndLastEntryDownloads() throws Exception {
        // A set downloaded earlier, saved the way the download screen saves it.
        ArrayList<String[]> sets = new ArrayList<>(Arrays.asList(FancyFont.circleLetters, FancyFont.fullWidthLetters));
        // FancyList holds the serialized alphabets and FancyFontList their names, with "More"
        // last.
        PreferenceManager.saveData(app, "FancyList", ObjectSerializer.serialize(sets));
        PreferenceManager.saveData(app, "FancyFontList", new JSONArray(Arrays.asList("circle", "wide", "More")).toString());
        open();
        // Opening the keyboard must load the saved names into FancyFont.FancyFontList.
        assertEquals(Arrays.asList("circle", "wide", "More"), FancyFont.FancyFontList);

        click(R.id.ime_menu_fancy);
        ViewGroup list = ime.fancyFontListView;
        ((ViewGroup) row(list, 1).findViewById(R.id.items_lay)).getChildAt(0).performClick();
        KeyboardServiceTest.type(ime, 'a');
        KeyboardServiceTest.type(ime, 'b');
        // Row 1 is the full-width set, so 'a' and 'b' come out as full-width letters.
        assertEquals("ａｂ", edit.getText().toString());

        // Position 2 is the "More" entry, which opens the download screen.
        ime.FancyFontItemClick(2);
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(FancyFontDownloadActivity.class.getName(), download.getComponent().getClassName());
    }

    @Test
    public void phraseTypedAndTypedTextAddedAsPhrase() {
        open();
        KeyboardServiceTest.type(ime, 'z');
        KeyboardServiceTest.type(ime, 'q');
        click(R.id.ime_tab_template);
        Waits.until(() -> ime.templateAddView.getVisibility() == View.VISIBLE);
        ime.templateAddView.performClick();
        // The add button saves the typed "zq" as a phrase, stored in ime_templates as a JSON
        // string.
        assertTrue(PreferenceManager.getStringData(app, "ime_templates", "").contains("\"zq\""));

        ViewGroup list = ime.inputView.findViewById(R.id.ime_template_list);
        Waits.until(() -> ((android.widget.AdapterView<?>) list).getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.llItem).performClick();
        // Tapping the phrase types it after the existing text, giving "zqzq".
        assertEquals("zqzq", edit.getText().toString());
    }

    private File sticker() throws Exception {
        // Data's paths and FileProvider's roots are static, while each test has its own files
        // folder: point both at this test's folder.
        Data.sticker_file_path = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM), "My Photo Keyboard Data/.emojiPack/").getPath() + "/";
        // Clearing FileProvider's static cache makes its next lookup build its roots again from
        // the new folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        File pack = new File(Data.sticker_file_path, "cats");
        // mkdirs returns false when the folder already exists, hence the second check.
        assertTrue(pack.mkdirs() || pack.isDirectory());
        File png = new File(pack, "cat.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 x 8 PNG is enough for a valid image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private void tapFirstSticker() {
        click(R.id.ime_menu_emoji);
        RecyclerView grid = ime.inputView.findViewById(R.id.ime_sticker_grid);
        // A 400 x 400 window lays out exactly the one sticker, under the point (5, 5) touched
        // below.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 400);
        assertEquals(1, grid.getChildCount());
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // UP 50 ms after DOWN at the same point makes a short tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stickerCommittedAsImageWhenEditorTakesImages() throws Exception {
        sticker();
        edit = new EditText(app);
        ArrayList<Uri> received = new ArrayList<>();
        edit.setOnReceiveContentListener(new String[]{"image/*"}, (view, payload) -> {
            received.add(payload.getClip().getItemAt(0).getUri());
            return null;
        });
        ime = KeyboardServiceTest.start(edit, new EditorInfo());
        assertTrue(SimpleIME.isRichContentImgSupported);
        tapFirstSticker();
        assertEquals(1, received.size());
        // The URI handed to the editor must name the sticker file.
        assertTrue(received.get(0).toString().endsWith("cat.png"));
    }

    @Test
    public void stickerSharedWhenEditorTakesNoImages() throws Exception {
        sticker();
        open();
        tapFirstSticker();
        // With no image support the sticker is shared through a chooser instead.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void menuOpensScreensAndVoiceTypes() {
        open();
        click(R.id.ime_menu_user);
        Intent contacts = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), contacts.getComponent().getClassName());
        // The contacts screen gets the keyboard's current height in kbdHeight.
        assertEquals(ime.keyboardHeight(), contacts.getIntExtra("kbdHeight", 0));
        click(R.id.ime_menu_zoom);
        assertEquals(BrowserSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(R.id.ime_menu_voice);
        // Without RECORD_AUDIO, the voice button opens the permission screen.
        assertEquals(RecordAudio_Permission.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.serviceInfo = new ServiceInfo();
        recogniser.serviceInfo.packageName = "recogniser";
        recogniser.serviceInfo.name = "recogniser.Service";
        // Registering a recognition service makes speech recognition available to the keyboard.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recogniser);
        // lang_pos holds the language tag passed to the recognizer as EXTRA_LANGUAGE.
        PreferenceManager.saveData(app, "lang_pos", "fr-FR");
        click(R.id.ime_menu_voice);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("fr-FR", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("bonjour", "bon jour")));
        shadowOf(recognizer).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first result is typed.
        assertEquals("bonjour", edit.getText().toString());
    }

    @Test
    public void gifPanelListsTrendingGifs() {
        open();
        click(R.id.ime_menu_glf);
        assertEquals(View.VISIBLE, ime.gifGridView.getVisibility());
        // More than one item shows trending GIFs arrived after any leading row.
        Waits.until(() -> ime.gifSearchAdapter.getItemCount() > 1);
    }
}
