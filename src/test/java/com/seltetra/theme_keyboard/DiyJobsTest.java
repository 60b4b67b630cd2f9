/*
 * Drives the DIY theme editor end to end under Robolectric, with the theme store stub server
 * supplying content. The tests open the editor from the home screen's DIY button, pick a
 * background, a key set and a font, and save; they then list, edit, apply and delete the saved
 * theme, run a gallery picture through the crop screen, and check a key-set download that fails.
 * Helpers turn pager pages, list rows and the save button into polling waits on the main looper,
 * and save first makes the keyboard appear enabled and chosen. The tests read shared static state
 * such as Utils.themeSaveTmpModel, MyThemeFragment.adapter and
 * DiyThemeListActivity.CustomThemeData.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.content.pm.ServiceInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Fragment.BackgroundThemeFragment;
import com.seltetra.theme_keyboard.Fragment.FontThemeFragment;
import com.seltetra.theme_keyboard.Fragment.KeyThemeFragment;
import com.seltetra.theme_keyboard.Fragment.MyThemeFragment;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.activity.DiyThemeListActivity;
import com.seltetra.theme_keyboard.activity.KeyboardOpenTestActivity;
import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.adapter.DiyListThemeAdapter;
import com.seltetra.theme_keyboard.adapter.FontThemeAdpter;
import com.seltetra.theme_keyboard.adapter.KeyThemeAdpterGrid;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.Utility.Utils;

import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.function.Predicate;

import stubs.server.ThemeStoreServer;

/** Job 13: the DIY theme editor (home DIY button → DiyActivity), saving, and the DIY list. */
@RunWith(RobolectricTestRunner.class)
public class DiyJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        ThemeStoreServer.startShared();
    }

    /** Save asks to enable and choose the keyboard first. */
    private void keyboardEnabledAndChosen() {
        // The component of the app's SimpleIME service is used to build an InputMethodInfo that
        // the shadowed input method manager can report.
        ComponentName ime = new ComponentName(app, SimpleIME.class);
        ServiceInfo service = new ServiceInfo();
        service.packageName = ime.getPackageName();
        service.name = ime.getClassName();
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = service;
        InputMethodInfo info = new InputMethodInfo(resolve, false, null, null, 0, false);
        // The same info is registered as both installed and enabled, and is also set as the
        // default input method, which covers both conditions the save flow checks.
        shadowOf((InputMethodManager) app.getSystemService(Application.INPUT_METHOD_SERVICE)).setInputMethodInfoList(Collections.singletonList(info));
        shadowOf((InputMethodManager) app.getSystemService(Application.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(info));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.flattenToShortString());
    }

    @Before
    public void grantStorage() {
        // Permissions are granted before each test so that the storage and camera checks pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    private DiyActivity openFromHome() {
        ListEvdaLixActivity home = Robolectric.buildActivity(ListEvdaLixActivity.class).setup().get();
        home.findViewById(R.id.fab_diy).performClick();
        // The tap only starts an intent; the editor is then built from that intent, so it receives
        // whatever extras the home screen put on it.
        Intent intent = Waits.nextStarted(home);
        assertEquals(DiyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DiyActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(DiyActivity diy, int index, Class<T> type) {
        // Passing false jumps to the page without smooth scrolling, so no scroll animation has to
        // finish first.
        diy.mainViewPager.setCurrentItem(index, false);
        Object[] found = new Object[1];
        // Pager fragments are created and given views lazily, so the test polls until a fragment
        // of the wanted type has a view; the last match in the list is used.
        Waits.until(() -> {
            for (Fragment f : diy.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** The first bound row of a list whose holder the predicate accepts, after the rows arrived. */
    private RecyclerView.ViewHolder row(RecyclerView list, Predicate<RecyclerView.ViewHolder> wanted) {
        RecyclerView.ViewHolder[] found = new RecyclerView.ViewHolder[1];
        Waits.until(() -> {
            // RecyclerView attaches and binds child rows only during a layout pass. Measuring and
            // laying it out at a fixed 480 by 2000 on every poll binds the rows that arrived since
            // the last check.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                if (wanted.test(h)) {
                    found[0] = h;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** SAVE (keyboard enabled and chosen): the theme folder, once the keyboard try-out opens. */
    private File save(DiyActivity diy) {
        keyboardEnabledAndChosen();
        // SAVE ignores taps within 400 ms of the last (clock time since boot), and starts 500 ms
        // after showing a hidden preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) diy.saveLayout).getChildAt(0).performClick();
        // A second idle lets the delayed start run, so the try-out activity has been started
        // before its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent tryOut = Waits.nextStarted(diy);
        assertEquals(KeyboardOpenTestActivity.class.getName(), tryOut.getComponent().getClassName());
        // A successful save finishes the editor.
        assertTrue(diy.isFinishing());
        // The first theme saved into an empty DIY folder is expected under the name Diy Theme 1.
        return new File(Data.DiyDefaultTheme, "Diy Theme 1");
    }

    private ThemeDialog openCard(DiyThemeListActivity list) {
        // The adapter is set asynchronously; after that, the first bound card is tapped and the
        // dialog it opens is the latest one shown.
        Waits.until(() -> list.adapter != null);
        ((DiyListThemeAdapter.ViewHolder) row(list.gridView, h -> true)).cardView.performClick();
        return (ThemeDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void editApplyAndDeleteASavedTheme() throws Exception {
        DiyActivity diy = openFromHome();
        // A red text colour and a shadow value of 3 are values the reopened editor must restore
        // from the saved config.
        diy.setKeyboardTextColor(Color.RED);
        diy.showDiyTextShadow(3);
        File saved = save(diy);

        // The list is opened from the home screen's My themes tab, which a delete refreshes.
        Waits.until(() -> MyThemeFragment.adapter != null);
        DiyThemeListActivity list = Robolectric.buildActivity(DiyThemeListActivity.class).setup().get();
        // The card's edit action starts the editor with an intent, and that editor is built from
        // the same intent.
        openCard(list).findViewById(R.id.lay_edit).performClick();
        Intent edit = Waits.nextStarted(list);
        DiyActivity editor = Robolectric.buildActivity(DiyActivity.class, edit).setup().get();
        // In edit mode the editor loads the saved config into Utils.themeSaveTmpModel, including
        // the saved preview as its background.
        assertTrue(editor.isEditMode);
        assertEquals(Color.RED, Utils.themeSaveTmpModel.textColor);
        assertEquals(3, Utils.themeSaveTmpModel.text_shadow_value);
        assertEquals(new File(saved, Data.DiyThemePreviewName).getAbsolutePath(), Utils.themeSaveTmpModel.bgPath);
        editor.setKeyboardTextColor(Color.BLUE);
        // Saving in edit mode writes back to the same folder, and the config then holds the new
        // blue colour.
        assertEquals(saved, save(editor));
        assertEquals(Color.BLUE, new JSONObject(DiyActivity.readTextFile(saved + "/" + Data.DiyThemeDiyConfigName)).getInt("text_color"));
        // The parent folder still holds exactly one entry, so editing did not create a second
        // theme.
        assertEquals(1, saved.getParentFile().list().length);

        // The background preference is cleared first, so the assertion after apply shows that
        // apply wrote it.
        PreferenceManager.saveData(app, "keyboard_bg_path", "");
        openCard(list).findViewById(R.id.lay_apply).performClick();
        // Apply starts the keyboard try-out after a delay, which the one-second idle covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(KeyboardOpenTestActivity.class.getName(), Waits.nextStarted(list).getComponent().getClassName());
        assertEquals(new File(saved, Data.DiyThemePreviewName).getAbsolutePath(), PreferenceManager.getStringData(app, "keyboard_bg_path"));

        // Delete first asks for confirmation in an AlertDialog, and its positive button confirms
        // it.
        openCard(list).findViewById(R.id.lay_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirmation posted, after which the folder is gone and the
        // list is empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertEquals(0, list.adapter.getItemCount());
    }

    @Test
    public void aGalleryPictureGoesThroughTheCropScreenToThePreview() throws Exception {
        DiyActivity diy = openFromHome();
        BackgroundThemeFragment bg = page(diy, 0, BackgroundThemeFragment.class);
        // At least two rows are needed because the picker cells are in row 1.
        Waits.until(() -> bg.adapter != null && bg.adapter.getCount() > 1);
        // Row 1 starts with the camera and gallery cells.
        ((ViewGroup) bg.adapter.getView(1, null, bg.gridView)).getChildAt(1).findViewWithTag("camera_image").performClick();
        // The tap starts a picture-picking intent, and its result is delivered to the editor as if
        // it came back from that activity.
        Intent pick = shadowOf(diy).getNextStartedActivity();
        File photo = new File(app.getFilesDir(), "photo.png");
        // A 40 by 30 solid blue PNG in the files folder becomes the picked picture, returned as
        // the data URI of the result.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(diy).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The picked picture makes the editor start the crop screen, which is built from that
        // intent.
        Intent crop = shadowOf(diy).getNextStartedActivity();
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The crop screen must finish by itself during setup; its result code and intent are then
        // handed back to the editor.
        assertTrue(cropScreen.isFinishing());
        shadowOf(diy).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        assertNotNull(diy.bgSource);
        int shown = diy.bgSource.getPixel(0, 0); // the crop is a JPEG
        // Because the crop output is lossy, the pixel is checked within a range (blue above 240,
        // red below 16) rather than as exactly Color.BLUE.
        assertTrue(Color.blue(shown) > 240 && Color.red(shown) < 16);
        assertEquals(View.VISIBLE, diy.previewLayout.getVisibility());
    }

    @Test
    public void aFailedKeySetDownloadKeepsThePreviousKeys() {
        DiyActivity diy = openFromHome();
        // Page 2 of the editor's pager holds the key-set list.
        KeyThemeFragment keys = page(diy, 2, KeyThemeFragment.class);
        KeyThemeAdpterGrid.ThemeViewHolder first = (KeyThemeAdpterGrid.ThemeViewHolder) row(keys.recyclerView,
                h -> h instanceof KeyThemeAdpterGrid.ThemeViewHolder);
        first.previewImage.performClick();
        // keyFolder is set once the first key set has been downloaded and applied.
        Waits.until(() -> diy.keyFolder != null);
        String chosenFolder = diy.keyFolder;
        // The bitmap object is kept so that the identity comparison at the end detects any
        // replacement.
        Object chosenKey = diy.keyboardView.keyUnpressed;

        KeyThemeAdpterGrid.ThemeViewHolder other = (KeyThemeAdpterGrid.ThemeViewHolder) row(keys.recyclerView,
                h -> h instanceof KeyThemeAdpterGrid.ThemeViewHolder && h.getAdapterPosition() != first.getAdapterPosition());
        // Converts the adapter position to an index in items by subtracting position divided by
        // nativeAdGap, plus one; for example, with a gap of 5, position 7 gives 7 minus (1 + 1),
        // which is 5.
        int index = other.getAdapterPosition() - (other.getAdapterPosition() / (int) keys.adapter.nativeAdGap + 1);
        // The other item's key data is pointed at a zip path whose download the test expects to
        // fail.
        keys.adapter.items.get(index).setKeyData("DIYKeys/missing.zip");
        // The current dialog is remembered so the wait can tell when a new dialog has appeared and
        // been closed.
        Object firstDialog = ShadowDialog.getLatestDialog();
        other.previewImage.performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != firstDialog && !ShadowDialog.getLatestDialog().isShowing());

        // After the failure, the folder and the exact key bitmap chosen before are still in place,
        // and no folder named after the zip was created.
        assertEquals(chosenFolder, diy.keyFolder);
        assertTrue(chosenKey == diy.keyboardView.keyUnpressed);
        assertFalse(new File(Data.file_path, "missing").exists());
    }

    @Test
    public void pickBackgroundKeysAndFontThenSaveWritesAppliesAndLists() throws Exception {
        DiyActivity diy = openFromHome();

        BackgroundThemeFragment bg = page(diy, 0, BackgroundThemeFragment.class);
        Waits.until(() -> bg.adapter != null && bg.adapter.getCount() > 2);
        int pos = 2;
        // The search starts at position 2 and skips header positions to reach a row of picture
        // cells.
        while (bg.adapter.isHeaderPosition(pos)) {
            pos++;
        }
        View rowView = bg.adapter.getView(pos, null, bg.gridView);
        View cell = ((android.view.ViewGroup) rowView).getChildAt(0).findViewWithTag("camera_image");
        cell.performClick();
        // A background is applied once bgSource is set and the preview is visible.
        Waits.until(() -> diy.bgSource != null && diy.previewLayout.getVisibility() == View.VISIBLE);

        KeyThemeFragment keys = page(diy, 2, KeyThemeFragment.class);
        Object keyBefore = diy.keyboardView.keyUnpressed;
        ((KeyThemeAdpterGrid.ThemeViewHolder) row(keys.recyclerView, h -> h instanceof KeyThemeAdpterGrid.ThemeViewHolder))
                .previewImage.performClick();
        // The key set counts as applied when keyFolder is set and the unpressed key bitmap is a
        // different object from before.
        Waits.until(() -> diy.keyFolder != null && diy.keyboardView.keyUnpressed != keyBefore);
        assertTrue(new File(diy.keyFolder, "key_unpresed.png").exists());

        FontThemeFragment fonts = page(diy, 3, FontThemeFragment.class);
        ((FontThemeAdpter.FontViewHolder) row(fonts.fontRecycler, h -> h instanceof FontThemeAdpter.FontViewHolder
                && ((FontThemeAdpter.FontViewHolder) h).imageLayout.getVisibility() == View.VISIBLE)).imageLayout.performClick();
        // The chosen font is ready once the file named by fontPath exists.
        Waits.until(() -> new File(Utils.themeSaveTmpModel.fontPath).exists());

        File saved = save(diy);
        JSONObject config = new JSONObject(DiyActivity.readTextFile(saved + "/" + Data.DiyThemeDiyConfigName));
        // The saved config records the font path, the key images are copied into the theme's Key
        // folder, and the preview is written.
        assertEquals(Utils.themeSaveTmpModel.fontPath, config.getString("font_path"));
        assertTrue(new File(saved, "Key/key_unpresed.png").exists());
        assertTrue(new File(saved, Data.DiyThemePreviewName).length() > 0);
        // Saving also applies the theme: the theme-name preference becomes the folder's name, and
        // the background preference points at its preview.
        assertEquals(saved.getName(), PreferenceManager.getStringData(app, "themeName"));
        assertEquals(new File(saved, Data.DiyThemePreviewName).getAbsolutePath(), PreferenceManager.getStringData(app, "keyboard_bg_path"));

        DiyThemeListActivity list = Robolectric.buildActivity(DiyThemeListActivity.class).setup().get();
        Waits.until(() -> list.adapter != null);
        // A list opened after the save shows exactly one theme, named after the saved folder.
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(saved.getName(), DiyThemeListActivity.CustomThemeData.get(0).name);
    }
}
