/*
 * Drives the home screen's stickers tab against the local theme-store server. It covers paging of
 * the online pack list, recovery after failed loads, re-listing of a pack removed from the device,
 * and the detail screen's share, download, unzip and delete. StickerOnlineFragment keeps its pack
 * list and refresh flag in static fields, so both are reset before each test. Tests force failures
 * by pointing the seltetra.api.base property at a refused port, and it is restored after each
 * test. openStickerTab keeps the home activity and its controller in fields, so later steps can
 * catch activities it starts or pause and resume it.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Fragment.StickerDownloadFragment;
import com.seltetra.theme_keyboard.Fragment.StickerMainFragment;
import com.seltetra.theme_keyboard.Fragment.StickerOnlineFragment;
import com.seltetra.theme_keyboard.Model.EmojiModel;
import com.seltetra.theme_keyboard.activity.StickerDetailActivity;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.staticData.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import stubs.server.ThemeStoreServer;

/** Job 14: home → stickers tab, online packs, the detail screen's download, downloaded packs. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startThemeStore() throws IOException {
        ThemeStoreServer.startShared();
    }

    /**
     * Read when the test instance is created, before any test changes the property, so it can be
     * restored afterwards.
     */
    private final String api = System.getProperty("seltetra.api.base");

    @After
    public void restoreApiBase() {
        // Restoring in @After also covers a test that failed midway, since later tests read the
        // same property.
        System.setProperty("seltetra.api.base", api);
    }

    @Before
    public void clearStaticList() {
        // The online list is static and outlives one test.
        StickerOnlineFragment.emojiModel.clear();
        // The refresh flag is reset too, so a reload requested by an earlier test does not carry
        // over.
        StickerOnlineFragment.isrefreshneeded = false;
    }

    private ActivityController<ListEvdaLixActivity> homeController;
    private ListEvdaLixActivity home;

    /**
     * Taps the stickers tab of a fresh home screen, waits until StickerMainFragment is the primary
     * navigation fragment and returns it.
     */
    private StickerMainFragment openStickerTab() {
        homeController = Robolectric.buildActivity(ListEvdaLixActivity.class).setup();
        home = homeController.get();
        home.findViewById(R.id.tabbar_sticker_iv).performClick();
        Waits.until(() -> home.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof StickerMainFragment);
        return (StickerMainFragment) home.getSupportFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Reads the pager adapter's fragment list directly. The tests use index 0 as the online tab
     * and 1 as the downloaded tab. The cast is unchecked, so a wrong T only fails where the caller
     * uses the result.
     */
    private <T extends Fragment> T page(StickerMainFragment main, int index) {
        StickerMainFragment.ViewPagerAdapter adapter = (StickerMainFragment.ViewPagerAdapter) main.viewPager.getAdapter();
        @SuppressWarnings("unchecked") T fragment = (T) adapter.fragments.get(index);
        return fragment;
    }

    @Test
    public void onlineTabListsSixteenPacksThenTheNextPageAtTheBottom() {
        StickerOnlineFragment online = page(openStickerTab(), 0);
        // The first page from the server holds 16 packs, and the progress layout is hidden once it
        // loads.
        Waits.until(() -> online.stickerAdapter != null && online.stickerAdapter.getItemCount() == 16);
        assertEquals(View.GONE, online.progressLayout.getVisibility());

        // Scrolling far past the bottom loads the next page: 16 + 2 = 18 items, and currentPage
        // ends at 18, equal to the item count.
        online.nestedScrollView.scrollTo(0, 100000);
        Waits.until(() -> online.stickerAdapter.getItemCount() == 18);
        assertEquals(18, online.currentPage);
    }

    @Test
    public void afterFailedLoadsRetryAndPullToRefreshLoadAgain() {
        // Port 1 on loopback refuses connections, so the first load fails and the warning layout
        // replaces the list.
        System.setProperty("seltetra.api.base", "http://127.0.0.1:1/");
        StickerOnlineFragment online = page(openStickerTab(), 0);
        Waits.until(() -> online.warningLayout != null && online.warningLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, online.recyclerView.getVisibility());

        System.setProperty("seltetra.api.base", api);
        // With the base restored, the retry image reloads the first page: 16 items, warning
        // hidden, list visible.
        online.retryImage.performClick();
        Waits.until(() -> online.stickerAdapter.getItemCount() == 16);
        assertEquals(View.GONE, online.warningLayout.getVisibility());
        assertEquals(View.VISIBLE, online.recyclerView.getVisibility());

        // A failed next page keeps the list; a pull to refresh then loads that page.
        System.setProperty("seltetra.api.base", "http://127.0.0.1:1/");
        online.nestedScrollView.scrollTo(0, 100000);
        // isLoading turning false marks the failed page load as finished. The warning stays hidden
        // because items are already shown.
        Waits.until(() -> !online.isLoading);
        assertEquals(View.GONE, online.warningLayout.getVisibility());
        System.setProperty("seltetra.api.base", api);
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field, and onRefresh is called as a pull would call it.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(online.swipeRefreshLayout, "mListener");
        pull.onRefresh();
        // The refresh loads the page that failed before: 16 → 18.
        Waits.until(() -> online.stickerAdapter.getItemCount() == 18);
    }

    @Test
    public void aPackDeletedFromTheDeviceIsListedOnlineAgainBackOnTheOnlineTab() {
        // A Dogs folder under the sticker sdcard path marks that pack as downloaded, so the online
        // list shows 15 packs instead of 16.
        File dogs = new File(Data.sticker_sdcard_path, "Dogs");
        assertTrue(dogs.mkdirs());
        try {
            StickerMainFragment main = openStickerTab();
            StickerOnlineFragment online = page(main, 0);
            Waits.until(() -> online.stickerAdapter != null && online.stickerAdapter.getItemCount() == 15);
            main.tabIndicator.navigator.titleViews.get(1).performClick();
            // What deleting it in the downloaded tab leaves behind.
            assertTrue(dogs.delete());
            // Setting the flag copies what a delete in the downloaded tab leaves. Going back to
            // tab 0 then reloads the list, so Dogs returns at index 1 and the count is back to 16.
            StickerOnlineFragment.isrefreshneeded = true;
            main.tabIndicator.navigator.titleViews.get(0).performClick();
            Waits.until(() -> online.stickerAdapter.getItemCount() == 16);
            assertEquals("Dogs", StickerOnlineFragment.emojiModel.get(1).getName());
        } finally {
            // The folder is removed even if an assertion failed; it is empty, so delete works if
            // it still exists.
            dogs.delete();
        }
    }

    @Test
    public void aFailedPackDownloadLeavesTheButtonReadyForARetry() {
        // Write permission is granted, so the download starts instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The only pack in the static list has a zip URL on a refused port, so its download fails.
        StickerOnlineFragment.emojiModel.add(new EmojiModel("1", "Offline", "", "1", "http://127.0.0.1:1/Offline.zip", "png", "", "0", "", ""));
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class).setup().get();
        detail.downloadButton.performClick();
        Waits.until(() -> "Download Fail,Retry Sometime Later".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the button reads "Download" again and stays clickable.
        assertEquals("Download", detail.downloadButton.getText().toString());
        assertTrue(detail.downloadButton.isClickable());
    }

    @Test
    public void detailDownloadUnzipsThePackWhichDownloadedListsAndDeletes() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StickerMainFragment main = openStickerTab();
        StickerOnlineFragment online = page(main, 0);
        Waits.until(() -> online.stickerAdapter != null && online.stickerAdapter.getItemCount() == 16);
        RecyclerView list = online.recyclerView;
        // Measuring and laying out the RecyclerView gives it bounds, so view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Tapping item 1 starts the detail screen, and the matching model is read from the static
        // list at the same index.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mView).performClick();
        Intent detailIntent = Waits.nextStarted(home);
        EmojiModel pack = StickerOnlineFragment.emojiModel.get(1);
        assertEquals(StickerDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, detailIntent).setup().get();
        assertEquals(pack.getName(), detail.packNameText.getText().toString());
        ((ViewGroup) detail.shareRipple).getChildAt(0).performClick();
        // The started intent is a chooser. The share intent is its EXTRA_INTENT, and the image Uri
        // is that intent's EXTRA_STREAM, served under the provider authority checked next.
        Intent shared = Waits.nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.customekeyboard.iphonekeyboard.provider", image.getAuthority());
        assertTrue(new File(detail.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Share_Image.png").length() > 0);
        detail.downloadButton.performClick();
        File packDir = new File(Data.sticker_file_path, pack.getName());
        // The thumb folder appearing marks the unzip as finished.
        Waits.until(() -> new File(packDir, "thumb").exists());
        // The archive is removed and the button says "Done" a second after the unzip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Done", detail.downloadButton.getText().toString());
        assertTrue(new File(packDir, "thumb").list().length > 0);
        assertFalse(new File(Data.sticker_file_path, pack.getName() + ".zip").exists());

        // Back on the home screen the online list reloads and leaves the downloaded pack out.
        detail.finish();
        // Pausing and resuming home reloads the online list: 16 packs minus the downloaded one
        // gives 15.
        homeController.pause().resume();
        Waits.until(() -> online.stickerAdapter.getItemCount() == 15);
        assertFalse(StickerOnlineFragment.emojiModel.contains(pack));

        assertTrue(main.tabIndicator.isShown());
        main.tabIndicator.navigator.titleViews.get(1).performClick();
        // Tapping title 1 moves the pager to page 1, the downloaded tab.
        assertEquals(1, main.viewPager.getCurrentItem());
        StickerDownloadFragment downloaded = page(main, 1);
        // The downloaded tab must list exactly one pack, matched by name.
        Waits.until(() -> downloaded.adapter != null && downloaded.adapter.getItemCount() == 1);
        assertEquals(pack.getName(), downloaded.adapter.packs.get(0).getPack_name());
        RecyclerView rows = downloaded.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View delete = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete);
        ((ViewGroup) delete).getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes the pack: the list empties, the pack folder is gone, and the refresh
        // flag is set for the online tab.
        Waits.until(() -> downloaded.adapter.getItemCount() == 0);
        assertFalse(packDir.exists());
        assertTrue(StickerOnlineFragment.isrefreshneeded);
    }
}
