/*
 * Robolectric tests of the GIF tab on the home screen, fed by the stub store's GIF data.
 * openGifTab() taps the tab bar and waits for GIFMainFragment to become the primary fragment. Each
 * list has a leading pivot or header row, so counts are one more than the GIFs shown. cell() and
 * layOut() measure a RecyclerView by hand, since view holders only exist for laid-out positions.
 * The tests check the 800 ms typed-search delay, paging by nextPageKey, the category and tag tabs,
 * and the empty-result row.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Fragment.GIFMainFragment;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import stubs.server.ThemeStoreServer;

/** Job 15: home → GIF tab: trending, category and tag tabs, the search box, paging. */
@RunWith(RobolectricTestRunner.class)
public class GifsTest {

    @BeforeClass
    public static void startGifServer() throws IOException {
        ThemeStoreServer.startShared();
    }

    private GIFMainFragment openGifTab() {
        ListEvdaLixActivity home = Robolectric.buildActivity(ListEvdaLixActivity.class).setup().get();
        home.findViewById(R.id.tabbar_gif_iv).performClick();
        Waits.until(() -> home.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof GIFMainFragment);
        return (GIFMainFragment) home.getSupportFragmentManager().getPrimaryNavigationFragment();
    }

    /** Lays the grid out in a 1000 x height window. */
    private static void layOut(RecyclerView list, int height) {
        // Forces measure and layout in a 1000 px wide window so the grid creates view holders and
        // can scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, height);
    }

    private static View cell(RecyclerView list, int position) {
        // 2000 px tall, so the first positions are laid out; findViewHolderForAdapterPosition
        // returns null for a position with no view holder.
        layOut(list, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView list) {
        // -1 tells "no adapter yet" apart from an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void trendingThenTypedSearchThenItsNextPage() {
        GIFMainFragment gif = openGifTab();
        // A pivot row, then the first 18 trending GIFs.
        Waits.until(() -> count(gif.categoryDataRecycler) == 19);
        // nextPageKey is the offset for the next page: 18 after the first 18 GIFs.
        assertEquals("18", gif.nextPageKey);

        gif.searchEditText.setText("happy");
        // One millisecond short of the 800 ms delay, so the search must not have run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertNull("the search waits 800 ms", gif.searchTagGifRecycler.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // 19 is the pivot row plus the first 18 results.
        Waits.until(() -> count(gif.searchTagGifRecycler) == 19);
        assertEquals(View.VISIBLE, gif.searchTagLayout.getVisibility());
        assertEquals(View.GONE, gif.gifTopLayout.getVisibility());

        // A 400 px window with a large scroll reaches the end and loads the next page: 6 more
        // GIFs, 25 rows in all.
        layOut(gif.searchTagGifRecycler, 400);
        gif.searchTagGifRecycler.scrollBy(0, 10000);
        // The data set has 24 GIFs about "happy".
        Waits.until(() -> count(gif.searchTagGifRecycler) == 25);
        assertEquals("24", gif.nextPageKey);
    }

    @Test
    public void aCategoryTabSearchesItsNameAndTheTagTabSearchesATag() {
        GIFMainFragment gif = openGifTab();
        Waits.until(() -> count(gif.categoryDataRecycler) == 19 && gif.tagsAdapter.getItemCount() > 0);

        // Category tab 3 is "Love".
        cell(gif.gifCategoriesRecycler, 3).performClick();
        assertEquals("Love", gif.searchQuery);
        // Two GIFs of the data set are about love.
        Waits.until(() -> count(gif.categoryDataRecycler) == 3);

        // The second category tab is the tag tab.
        cell(gif.gifCategoriesRecycler, 1).performClick();
        // Runs the posted work that switches the visible layouts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gif.categoryRecycleTagLayout.getVisibility());
        assertEquals(View.GONE, gif.categoryTrendingLayout.getVisibility());

        View tag = cell(gif.tagsRecycler, 0);
        tag.performClick();
        Waits.until(() -> count(gif.categoryTagGifRecycler) > 1);
        assertEquals(View.VISIBLE, gif.categoryTagLayout.getVisibility());
        // The tag's text, shown in categoryTagQuery, is the term searched.
        String term = gif.categoryTagQuery.getText().toString();
        assertTrue(term, term.length() > 0);
        assertEquals(term, gif.searchQuery);
    }

    @Test
    public void aSearchWithNoResultsShowsTheEmptyRow() {
        GIFMainFragment gif = openGifTab();
        Waits.until(() -> count(gif.categoryDataRecycler) == 19);

        gif.searchEditText.setText("zzzqqq");
        // The search action submits at once, without the 800 ms typing delay.
        gif.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 2 rows: the pivot plus one row saying nothing was found.
        Waits.until(() -> count(gif.searchTagGifRecycler) == 2);
        TextView empty = (TextView) cell(gif.searchTagGifRecycler, 1);
        assertEquals("No GIFs found", empty.getText().toString());
    }
}
