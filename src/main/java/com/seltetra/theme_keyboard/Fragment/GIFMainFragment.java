/*
 * Shows GIFs in three switchable panels: a trending or category feed, a hashtag tag grid, and
 * free-text search results, picked from a horizontal tab row and a search box. Every GIF load runs
 * through loadGifs, which asks the shared GifSearchPresenter for 18 results. The results come back
 * in onReceiveSearchResultsSucceed or onReceiveSearchResultsFailed, which fill the shared
 * GifSearchAdapter. searchQuery, nextPageKey, isLoading, gifLayoutManager and the adapter are
 * shared by all panels, so each new search replaces the state the others paged with. Tab and tag
 * clicks may first show an interstitial spaced by remote-config counters, and panels change only
 * by toggling view visibility.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.TabCategoryModel;
import com.seltetra.theme_keyboard.Utility.GifskeyUtils;
import com.seltetra.theme_keyboard.adapter.GifTabCategoriesAdapter;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.view.CustomTextViewSubTitle;
import com.seltetra.theme_keyboard.view.SpacesItemDecoration;
import com.tenor.android.demo.demo.core.model.IGif;
import com.tenor.android.demo.demo.core.model.impl.Tag;
import com.tenor.android.demo.demo.core.response.BaseError;
import com.tenor.android.demo.demo.core.response.impl.GifsResponse;
import com.tenor.android.demo.demo.core.util.AbstractLayoutManagerUtils;
import com.tenor.android.demo.demo.core.util.AbstractListUtils;
import com.tenor.android.demo.demo.core.util.AbstractUIUtils;
import com.tenor.android.demo.demo.core.weakref.WeakRefOnScrollListener;
import com.tenor.android.demo.demo.core.widget.adapter.AbstractRVItem;
import com.tenor.android.demo.demo.demo.search.adapter.GifSearchAdapter;
import com.tenor.android.demo.demo.demo.search.adapter.TagsAdapter;
import com.tenor.android.demo.demo.demo.search.adapter.decorations.GifSearchItemDecoration;
import com.tenor.android.demo.demo.demo.search.adapter.decorations.MainTagsItemDecoration;
import com.tenor.android.demo.demo.demo.search.adapter.rvitem.GifRVItem;
import com.tenor.android.demo.demo.demo.search.adapter.rvitem.TagRVItem;
import com.tenor.android.demo.demo.demo.search.adapter.view.IGifSearchView;
import com.tenor.android.demo.demo.demo.search.adapter.view.IMainView;
import com.tenor.android.demo.demo.demo.search.presenter.impl.GifSearchPresenter;
import com.tenor.android.demo.demo.demo.search.presenter.impl.MainPresenter;
import com.tenor.android.demo.demo.demo.search.widget.TenorStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the tab selection listener and as the view for both the GIF search presenter and the tag
 * presenter, so all network results arrive as callbacks on this instance.
 */
public class GIFMainFragment extends Fragment implements GifTabCategoriesAdapter.TabCategorySelectionListener, IGifSearchView, IMainView {

    public static final String TAG = GIFMainFragment.class.getSimpleName();

    public RelativeLayout gifTopLayout;
    public RelativeLayout gifLayout;
    public RelativeLayout searchTagLayout;
    public RelativeLayout categoryTrendingLayout;
    public RelativeLayout categoryTagLayout;
    public GifSearchAdapter gifSearchAdapter;
    public GifSearchPresenter gifSearchPresenter;
    public TenorStaggeredGridLayoutManager gifLayoutManager;
    /**
     * Argument keys written by newInstance and read at the end of onCreateView.
     */
    public static final String KEY_QUERY = "KEY_QUERY";
    private static final String KEY_EMOJI = "KEY_EMOJI";
    /**
     * Last trimmed query sent to loadGifs; the scroll listeners reuse it to fetch further pages of
     * the same query.
     */
    public String searchQuery;
    public ImageView searchBackIcon;
    public ImageView searchIcon;
    public EditText searchEditText;
    public ImageView searchCloseIcon;
    public CustomTextViewSubTitle categoryTagQuery;
    public RecyclerView categoryTagGifRecycler;
    public RecyclerView searchTagGifRecycler;
    public RecyclerView categoryDataRecycler;
    public MaterialRippleLayout categoryTagBack;
    public MaterialRippleLayout searchCloseLayout;
    public MaterialRippleLayout searchRipple;

    /**
     * One model per entry of the gif_categories string array, in resource order, rebuilt whenever
     * the tab row is set up.
     */
    public ArrayList<TabCategoryModel> tabCategories;
    public RecyclerView gifCategoriesRecycler;
    public GifTabCategoriesAdapter gifTabCategoriesAdapter;
    public MaterialRippleLayout refreshLayout;
    public static ProgressBar rv_categorydata_progress;
    public static ProgressBar category_progress;
    public static ProgressBar search_tag_progress;
    /**
     * Set when a scroll starts loading the next page and cleared by both result callbacks, so
     * scrolling does not start a second append while one is pending.
     */
    public boolean isLoading;
    /**
     * Tab name reloaded by the refresh button; "Trending" in any letter case makes loadGifs call
     * the trending feed instead of a text search.
     */
    public String currentCategory = "Trending";
    /**
     * Index of the last selected tab; the value 2 is the hashtag tab, which shows the tag grid
     * instead of a GIF feed.
     */
    public int selectedPosition = 1;
    public RelativeLayout noInternetLayout;

    /**
     * True while the hashtag tab is active; the search back button reads it to decide whether to
     * restore the tag grid or the trending panel.
     */
    public boolean isHashTagMode = false;
    public RelativeLayout categoryRecycleTagLayout;
    /**
     * Main-thread handler used only to debounce typing; pending posts are cleared on every text
     * change and in onDestroyView.
     */
    private final Handler searchHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores query and emoji in the arguments bundle, so they are still available when the
     * framework recreates the fragment.
     */
    public static GIFMainFragment newInstance(String query, String emoji) {
        Bundle args = new Bundle();
        args.putString(KEY_QUERY, query);
        args.putString(KEY_EMOJI, emoji);
        GIFMainFragment fragment = new GIFMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public RecyclerView tagsRecycler;
    public TagsAdapter tagsAdapter;
    public MainPresenter mainPresenter;
    /**
     * Paging cursor taken from the last response; the empty string asks for the first page and is
     * restored by every non-append load.
     */
    public String nextPageKey = "";

    /**
     * Finds every view and wires the search box, back and close buttons, tab row, tag grid and
     * refresh button. It then requests the tags and the trending feed, and an emoji argument
     * additionally opens a tag search.
     */
    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gif, container, false);
        // The bold asset font is applied only to the search box.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/boldtitle.otf");
        gifCategoriesRecycler = view.findViewById(R.id.gif_categories_item);
        categoryTrendingLayout = view.findViewById(R.id.category_trending);
        categoryDataRecycler = view.findViewById(R.id.rv_categorydata);
        categoryTagQuery = view.findViewById(R.id.category_tag_query);
        gifLayout = view.findViewById(R.id.gifLay);
        searchTagLayout = view.findViewById(R.id.search_tag);
        searchCloseIcon = view.findViewById(R.id.seach_close);
        categoryTagGifRecycler = view.findViewById(R.id.category_tag_gif);
        searchTagGifRecycler = view.findViewById(R.id.search_tag_gif);
        categoryTagLayout = view.findViewById(R.id.category_tag);
        gifTopLayout = view.findViewById(R.id.gif_top);
        categoryTagBack = view.findViewById(R.id.category_tag_back);
        searchBackIcon = view.findViewById(R.id.search_back);
        searchIcon = view.findViewById(R.id.search);
        searchRipple = view.findViewById(R.id.search_rel);

        searchCloseLayout = view.findViewById(R.id.lay_seach_close);
        categoryRecycleTagLayout = view.findViewById(R.id.category_recycle_tag);

        searchRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        noInternetLayout = view.findViewById(R.id.NoInternetlayout);
        refreshLayout = view.findViewById(R.id.refresh_layout_click);

        searchEditText = view.findViewById(R.id.search_gif_hint);
        searchEditText.setTypeface(typeface);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole current text rather than the edited span, and setSelection keeps
                // the cursor at the end after each change.
                final String query = searchEditText.getText().toString();
                searchEditText.setSelection(searchEditText.getText().length());
                searchEditText.requestFocus();
                gifLayout.setVisibility(View.VISIBLE);
                // Cancelling first means only the last keystroke schedules a search: typing "cat"
                // quickly posts three runnables, but the first two are removed, so one search for
                // "cat" runs 800 ms after the final key.
                searchHandler.removeCallbacksAndMessages(null);
                if (query.length() > 0) {
                    // Start the search shortly after typing
                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the query captured when this runnable was posted, which is the
                            // latest text because older runnables were cancelled.
                            showSearchResults(GIFMainFragment.this, query);
                        }
                    }, 800);
                } else {
                    // Empty text, including the clearing done by the back and close buttons,
                    // restores the browsing panels and swaps the back icon for the search icon.
                    searchTagGifRecycler.setVisibility(View.GONE);
                    gifTopLayout.setVisibility(View.VISIBLE);
                    categoryTrendingLayout.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);
                    searchBackIcon.setVisibility(View.GONE);
                }
            }


        });
        // The keyboard action searches at once instead of waiting for the debounce delay.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                String query = v.getText().toString();
                searchEditText.setSelection(searchEditText.getText().length());
                searchEditText.requestFocus();
                if (query.length() > 0) {
                    showSearchResults(GIFMainFragment.this, query);
                } else {
                    searchTagGifRecycler.setVisibility(View.GONE);
                    gifTopLayout.setVisibility(View.VISIBLE);
                    categoryTrendingLayout.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);
                    searchBackIcon.setVisibility(View.GONE);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of the action still runs.
                return false;
            }
        });

        rv_categorydata_progress = view.findViewById(R.id.rv_categorydata_progress);
        category_progress = view.findViewById(R.id.category_progress);
        search_tag_progress = view.findViewById(R.id.search_tag_progress);

        // Leaves a tag's GIF list and returns to the tag grid; no request is made because the grid
        // keeps its items.
        categoryTagBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryTagLayout.setVisibility(View.GONE);
                categoryRecycleTagLayout.setVisibility(View.VISIBLE);
            }
        });
        // Closes the search results panel and returns to browsing, clearing the text and hiding
        // the keyboard.
        searchBackIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                searchTagLayout.setVisibility(View.GONE);
                searchBackIcon.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                gifTopLayout.setVisibility(View.VISIBLE);
                categoryTrendingLayout.setVisibility(View.VISIBLE);

                searchTagLayout.setVisibility(View.GONE);
                // Clearing the text runs the TextWatcher synchronously, which cancels any pending
                // debounced search and shows the trending panel; the hashtag check below then
                // corrects that for the hashtag tab.
                searchEditText.setText("");
                hideKeyboard(searchBackIcon);
                if (isHashTagMode) {
                    categoryTrendingLayout.setVisibility(View.GONE);
                    categoryRecycleTagLayout.setVisibility(View.VISIBLE);
                } else {
                    categoryTrendingLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The close icon and its surrounding layout both clear the text, which sends control
        // through the empty-text branch of the TextWatcher.
        searchCloseLayout.setOnClickListener(new ClearSearchClickListener());
        searchCloseIcon.setOnClickListener(new ClearSearchClickListener());

        // Tab index 2 of this array is treated as the hashtag tab by selectCategory and by the
        // refresh button.
        String[] stringArray = getResources().getStringArray(R.array.gif_categories);
        tabCategories = new ArrayList<>();
        for (String str : stringArray) {
            TabCategoryModel item = new TabCategoryModel(str);
            tabCategories.add(item);
        }
        // A horizontal layout gives a single row of tabs.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // 12 dp gap between tabs, converted to pixels for the current screen density.
        SpacesItemDecoration decoration = new SpacesItemDecoration(GifskeyUtils.dpToPx(getActivity(), 12));
        gifCategoriesRecycler.setHasFixedSize(true);
        gifCategoriesRecycler.setLayoutManager(layoutManager);
        gifCategoriesRecycler.addItemDecoration(decoration);
        gifTabCategoriesAdapter = new GifTabCategoriesAdapter(tabCategories, getResources().getColor(R.color.category_textview_selected), getResources().getColor(R.color.category_textview));
        gifTabCategoriesAdapter.setSelectionListener(this);
        gifCategoriesRecycler.setAdapter(gifTabCategoriesAdapter);
        // Highlights the first tab; the initial feed is loaded directly below with the name
        // "Trending".
        gifTabCategoriesAdapter.setCurrentSelectedPosition(0);

        tagsRecycler = view.findViewById(R.id.rv_tags);
        // Tags are laid out in three vertical staggered columns.
        final int spanningSize = 3;
        tagsRecycler.addItemDecoration(new MainTagsItemDecoration(getActivity(), GifskeyUtils.dpToPx(getActivity(), 2)));
        tagsRecycler.setLayoutManager(new TenorStaggeredGridLayoutManager(spanningSize, StaggeredGridLayoutManager.VERTICAL));
        tagsRecycler.hasFixedSize();
        // Only panel visibility depends on connectivity here; the tag request and the trending
        // load below are issued either way.
        if (!isNetworkAvailable()) {
            showNetwordErrorLayout();
        } else {
            hideNetwordErrorLayout();
            gifTopLayout.setVisibility(View.VISIBLE);
            gifLayout.setVisibility(View.VISIBLE);
            searchTagLayout.setVisibility(View.VISIBLE);
        }
        // Tag clicks use the same ad spacing rule as the tabs, but with their own remote-config
        // flag, gap and click counter.
        tagsAdapter = new TagsAdapter(this, new GIFMainFragment(), new TagsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final String categoryName, final String query) {
                // Show an interstitial on every n-th tag click, as set in remote config
                if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_gif_category_list)) {
                    // A configured gap of 0 is treated as 1, which gives the modulo a nonzero
                    // divisor and sends every click down the ad path.
                    long gap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_gif_category_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_gif_category_list_gap);
                    // With a gap of 3, counter values 0, 3 and 6 take the ad path, so the first
                    // click and every third one after it are affected; the other clicks go
                    // straight to the search.
                    if (AdmCommon.getInstance().interstitial_gif_category_list_click_count % gap == 0) {
                        // On the ad path the tag search is started from the onLoading and
                        // onAdsClose callbacks, not right away.
                        AdmCommon.getInstance().loadOrShowAdmInterstial(getActivity(), new AdsCallBack() {
                            @Override
                            public void onLoading() {
                                searchactivtiytag(categoryName, query);
                            }

                            @Override
                            public void onAdsClose() {
                               searchactivtiytag(categoryName, query);
                            }
                        });
                    } else {
                        searchactivtiytag(categoryName, query);
                    }
                } else {
                    searchactivtiytag(categoryName, query);
                }
                // Incremented after the decision, whichever branch ran, so the counter counts
                // every tag click and not only the ads shown.
                AdmCommon.getInstance().interstitial_gif_category_list_click_count += 1;
            }
        });
        tagsRecycler.setAdapter(tagsAdapter);
        mainPresenter = new MainPresenter(this);
        // Tags arrive asynchronously in onReceiveReactionsSucceeded.
        mainPresenter.getTags(getActivity(), null);

        // Initial feed for the trending panel.
        searchtrendingactivtiytag("Trending");
        // Retries after the offline layout. With no connection it hides the content again;
        // otherwise it restores the panels for the last selected tab and reloads that tab's feed.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isNetworkAvailable()) {
                    showNetwordErrorLayout();
                    gifTopLayout.setVisibility(View.GONE);
                    gifLayout.setVisibility(View.GONE);
                    searchTagLayout.setVisibility(View.GONE);
                    categoryRecycleTagLayout.setVisibility(View.GONE);
                } else {
                    // The hashtag tab rebuilds the tag adapter and requests tags again, and it
                    // still reloads currentCategory into the trending list even though that panel
                    // stays hidden.
                    if (selectedPosition == 2) {
                        isHashTagMode = true;
                        hideNetwordErrorLayout();
                        gifTopLayout.setVisibility(View.VISIBLE);
                        gifLayout.setVisibility(View.VISIBLE);
                        searchTagLayout.setVisibility(View.VISIBLE);
                        categoryTrendingLayout.setVisibility(View.GONE);
                        categoryRecycleTagLayout.setVisibility(View.VISIBLE);
                        get_hashGif();
                        searchtrendingactivtiytag(currentCategory);
                    } else {
                        isHashTagMode = false;
                        hideNetwordErrorLayout();
                        gifTopLayout.setVisibility(View.VISIBLE);
                        gifLayout.setVisibility(View.VISIBLE);
                        searchTagLayout.setVisibility(View.VISIBLE);
                        categoryTrendingLayout.setVisibility(View.VISIBLE);
                        categoryRecycleTagLayout.setVisibility(View.GONE);
                        categoryTagLayout.setVisibility(View.GONE);
                        searchtrendingactivtiytag(currentCategory);
                    }
                }
            }
        });
        // A KEY_EMOJI argument opens a tag search; the KEY_EMOJI value is passed as the searched
        // text and KEY_QUERY as the category name.
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_EMOJI)) {
            searchactivtiytag(args.getString(KEY_QUERY), args.getString(KEY_EMOJI));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops any debounced search so it cannot run against the views of a destroyed hierarchy.
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * Handles tab clicks: it may show an interstitial based on the tab click counter, then applies
     * the tab through selectCategory.
     */
    @Override
    public void onCategorySelected(final TabCategoryModel category, final int position) {
        // Show an interstitial on every n-th tab click, as set in remote config
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_gif_top_tab)) {
            // As with tags, a gap of 0 becomes 1, so the modulo has a nonzero divisor and every
            // click qualifies.
            long gap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_gif_top_tab_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_gif_top_tab_gap);
            if (AdmCommon.getInstance().interstitial_gif_top_tab_click_count % gap == 0) {
                AdmCommon.getInstance().loadOrShowAdmInterstial(getActivity(), new AdsCallBack() {
                    @Override
                    public void onLoading() {
                        selectCategory(category, position);
                    }

                    @Override
                    public void onAdsClose() {
                        selectCategory(category, position);
                    }
                });
            } else {
                selectCategory(category, position);
            }
        } else {
            selectCategory(category, position);
        }
        // Counted on every tab click, including when ads are disabled, so the spacing is measured
        // over all tab clicks.
        AdmCommon.getInstance().interstitial_gif_top_tab_click_count += 1;
    }

    /**
     * Applies a tab: it records the tab, then either shows the hashtag grid for index 2 or loads
     * the category feed.
     */
    public final void selectCategory(TabCategoryModel category, int position) {
        // Recorded before the connectivity check so the refresh button can retry this tab after
        // the offline layout is shown.
        currentCategory = category.getName();
        selectedPosition = position;
        if (!isNetworkAvailable()) {
            showNetwordErrorLayout();
            return;
        }
        hideNetwordErrorLayout();
        gifTopLayout.setVisibility(View.VISIBLE);
        gifLayout.setVisibility(View.VISIBLE);
        searchTagLayout.setVisibility(View.VISIBLE);
        categoryRecycleTagLayout.setVisibility(View.VISIBLE);
        // Index 2 only switches panels; the tag grid keeps the tags already loaded and no GIF
        // request is made.
        if (position == 2) {
            isHashTagMode = true;
            categoryTrendingLayout.setVisibility(View.GONE);
            categoryRecycleTagLayout.setVisibility(View.VISIBLE);
        } else {
            // Any other tab name is loaded as a feed: loadGifs sends "Trending" to the trending
            // endpoint and other names as search queries.
            isHashTagMode = false;
            String str = category.getName();
            categoryTrendingLayout.setVisibility(View.VISIBLE);
            categoryRecycleTagLayout.setVisibility(View.GONE);
            categoryTagLayout.setVisibility(View.GONE);
            searchtrendingactivtiytag(str);
        }
    }

    @Override
    public void onReceiveReactionsSucceeded(List<Tag> tags) {
        // Each tag is wrapped as a TagRVItem with type 0 for the tag grid.
        final ArrayList<TagRVItem> rvItems = new ArrayList<>();
        for (Tag tag : tags) {
            rvItems.add(new TagRVItem(0, tag));
        }
        tagsAdapter.insert(rvItems, false);
    }

    /**
     * A failed tag request leaves the tag grid unchanged.
     */
    @Override
    public void onReceiveReactionsFailed(BaseError error) {
    }

    /**
     * Loads a category or trending feed into the trending panel's list.
     */
    public void searchtrendingactivtiytag(String str) {
        Log.d(TAG, "searchtrendingactivtiytag: str: " + str);
        rv_categorydata_progress.setVisibility(View.VISIBLE);
        // Trimmed so that " Trending " still matches the trending check in loadGifs.
        searchQuery = str.trim();
        // A new presenter and adapter are created for each non-empty query, replacing the shared
        // ones; with an empty query the previous adapter is reused and loadGifs only clears it.
        if (!TextUtils.isEmpty(searchQuery)) {
            categoryTagQuery.setText(searchQuery);
            gifSearchPresenter = new GifSearchPresenter(this);
            gifSearchAdapter = new GifSearchAdapter(this);
        }
        gifSearchAdapter.setSearchQuery(searchQuery);
        // The layout manager field is replaced too, so the scroll listeners of every list measure
        // against the most recently created one.
        gifLayoutManager = new TenorStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        categoryDataRecycler.addItemDecoration(
                new GifSearchItemDecoration(AbstractUIUtils.dpToPx(getActivity(), 0)));
        categoryDataRecycler.setAdapter(gifSearchAdapter);
        categoryDataRecycler.setLayoutManager(gifLayoutManager);
        categoryDataRecycler.hasFixedSize();
        categoryDataRecycler.addOnScrollListener(new WeakRefOnScrollListener<GIFMainFragment>(this) {
            @Override
            public void onScrolled(RecyclerView rv, final int dx, final int dy) {
                super.onScrolled(rv, dx, dy);
                // Load the next page when scrolling down near the end of the list
                if (dy > 0) {
                    // Despite its name, this holds the total item count of the list.
                    final int visibleItemCount = rv.getLayoutManager().getItemCount();
                    final int pastVisibleItems = AbstractLayoutManagerUtils
                            .findLastVisibleItemPosition(gifLayoutManager);
                    final int spanCount = AbstractLayoutManagerUtils.getSpanCount(rv.getLayoutManager());
                    // Paging starts when the last visible position is within three rows of the
                    // end: with 2 columns and 40 items, reaching position 34 gives 34 + 6 = 40,
                    // which is at least 40, so the next page loads. The adapter identity check
                    // stops a list that shows an older query from paging with the current one.
                    if (!isLoading && rv.getAdapter() == gifSearchAdapter
                            && visibleItemCount <= pastVisibleItems + spanCount * 3) {
                        // Set before the request so further scroll events during the load are
                        // ignored until a result callback clears the flag.
                        isLoading = true;
                        loadGifs(searchQuery, true);
                    }
                }
            }
        });
        // First page: resets the cursor and clears the list before requesting.
        loadGifs(searchQuery, false);
    }

    /**
     * Requests one page of 18 GIFs for query; append false starts over, and append true continues
     * from nextPageKey.
     */
    public final void loadGifs(String query, boolean append) {
        // A fresh load resets the cursor, empties the adapter and adds its pivot item before
        // anything is requested, so an empty query still leaves a cleared list.
        if (!append) {
            nextPageKey = "";
            gifSearchAdapter.clearList();
            gifSearchAdapter.addPivotRV();
        }
        // With an empty query no request is made, so no result callback follows.
        if (TextUtils.isEmpty(query)) return;
        // equalsIgnoreCase makes "trending" and "TRENDING" use the trending endpoint instead of a
        // text search.
        if (query.equalsIgnoreCase("Trending"))
            gifSearchPresenter.trending(18, nextPageKey, append);
        else
            gifSearchPresenter.search(query, 18, nextPageKey, append);
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Called by the presenter with one page; append tells whether the page extends the list or
     * replaces it.
     */
    @Override
    public void onReceiveSearchResultsSucceed(GifsResponse response, boolean append) {
        Log.d(TAG, "onReceiveSearchResultsSucceed: " + response.getResults().size());
        // Stores the cursor before the items are inserted, so the next scroll request continues
        // after this page.
        nextPageKey = response.getNext();
        List results = response.getResults();
        ArrayList<AbstractRVItem> rvItems = new ArrayList<>();
        if (!AbstractListUtils.isEmpty(results)) {
            for (int i = 0; i < results.size(); i++) {
                // Each GIF becomes a GifRVItem of type 2 carrying its index within this page,
                // counted from 0 on every page.
                rvItems.add(new GifRVItem(2, (IGif) results.get(i)).setRelativePosition(i));
            }
        }
        // An empty result list still inserts an empty batch with the same append flag.
        gifSearchAdapter.insert(rvItems, append);
        // Cleared only after the insert, so scrolling cannot request another page until this
        // page's items are in place.
        isLoading = false;
    }

    @Override
    public void onReceiveSearchResultsFailed(BaseError error, boolean append) {
        // Cleared on failure too; without this, paging would stay blocked.
        isLoading = false;
        // Only a failed first page marks the list empty; a failed later page keeps the items
        // already shown.
        if (!append) {
            gifSearchAdapter.notifyListEmpty();
        }
    }

    /**
     * Switches the given fragment to the search panel, runs a text search into its search list and
     * hides the browsing panels.
     */
    public static void showSearchResults(GIFMainFragment fragment, CharSequence query) {
        // A null or empty query becomes "", which searchactivtiytag turns into a cleared list
        // without a request.
        final String searchQuery = !TextUtils.isEmpty(query) ? query.toString().trim() : "";
        fragment.searchTagLayout.setVisibility(View.VISIBLE);
        fragment.searchBackIcon.setVisibility(View.VISIBLE);
        fragment.searchIcon.setVisibility(View.GONE);
        fragment.gifLayout.setVisibility(View.GONE);
        fragment.gifTopLayout.setVisibility(View.GONE);
        fragment.searchactivtiytag(searchQuery);
        fragment.searchTagGifRecycler.setVisibility(View.VISIBLE);
        fragment.categoryTrendingLayout.setVisibility(View.GONE);
        fragment.categoryRecycleTagLayout.setVisibility(View.GONE);
        fragment.categoryTagLayout.setVisibility(View.GONE);
    }

    /**
     * Runs a text search into the search panel's list, with the same steps as
     * searchtrendingactivtiytag but using the search progress bar and recycler.
     */
    public void searchactivtiytag(String str) {
        search_tag_progress.setVisibility(View.VISIBLE);
        searchQuery = str.trim();
        if (!TextUtils.isEmpty(searchQuery)) {
            categoryTagQuery.setText(searchQuery);
            gifSearchPresenter = new GifSearchPresenter(this);
            gifSearchAdapter = new GifSearchAdapter(this);
        }
        gifSearchAdapter.setSearchQuery(searchQuery);
        gifLayoutManager = new TenorStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        searchTagGifRecycler.addItemDecoration(
                new GifSearchItemDecoration(AbstractUIUtils.dpToPx(getActivity(), 0)));
        searchTagGifRecycler.setAdapter(gifSearchAdapter);
        searchTagGifRecycler.setLayoutManager(gifLayoutManager);
        searchTagGifRecycler.hasFixedSize();
        searchTagGifRecycler.addOnScrollListener(new WeakRefOnScrollListener<GIFMainFragment>(this) {
            @Override
            public void onScrolled(RecyclerView rv, final int dx, final int dy) {
                super.onScrolled(rv, dx, dy);
                if (dy > 0) {
                    final int visibleItemCount = rv.getLayoutManager().getItemCount();
                    final int pastVisibleItems = AbstractLayoutManagerUtils
                            .findLastVisibleItemPosition(gifLayoutManager);
                    final int spanCount = AbstractLayoutManagerUtils.getSpanCount(rv.getLayoutManager());
                    // Uses the same three-row threshold and adapter check as the trending list.
                    if (!isLoading && rv.getAdapter() == gifSearchAdapter && visibleItemCount <= pastVisibleItems + spanCount * 3) {
                        isLoading = true;
                        loadGifs(searchQuery, true);
                    }
                }
            }
        });
        loadGifs(searchQuery, false);
    }

    /**
     * Opens one tag's GIF list in the hashtag panel and hides the tag grid; query is trimmed and
     * searched.
     */
    public void searchactivtiytag(String categoryName, String query) {
        categoryRecycleTagLayout.setVisibility(View.GONE);
        categoryTagLayout.setVisibility(View.VISIBLE);
        category_progress.setVisibility(View.VISIBLE);
        // Trimmed before the emptiness check, so a blank tag query reuses the previous adapter and
        // only clears it.
        searchQuery = query.trim();
        if (!TextUtils.isEmpty(searchQuery)) {
            categoryTagQuery.setText(searchQuery);
            gifSearchPresenter = new GifSearchPresenter(this);
            gifSearchAdapter = new GifSearchAdapter(this);
        }
        gifSearchAdapter.setSearchQuery(searchQuery);
        gifLayoutManager = new TenorStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        categoryTagGifRecycler.addItemDecoration(
                new GifSearchItemDecoration(GifskeyUtils.dpToPx(getActivity(), 0)));
        categoryTagGifRecycler.setAdapter(gifSearchAdapter);
        categoryTagGifRecycler.setLayoutManager(gifLayoutManager);
        categoryTagGifRecycler.addOnScrollListener(new WeakRefOnScrollListener<GIFMainFragment>(this) {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (dy > 0) {
                    final int visibleItemCount = rv.getLayoutManager().getItemCount();
                    final int pastVisibleItems = AbstractLayoutManagerUtils
                            .findLastVisibleItemPosition(gifLayoutManager);
                    final int spanCount = AbstractLayoutManagerUtils.getSpanCount(rv.getLayoutManager());
                    // Pages the tag's GIF list with the same threshold used by the other two
                    // lists.
                    if (!isLoading && rv.getAdapter() == gifSearchAdapter && visibleItemCount <= pastVisibleItems + spanCount * 3) {
                        isLoading = true;
                        loadGifs(searchQuery, true);
                    }
                }
            }
        });
        loadGifs(searchQuery, false);
    }

    /**
     * Hides the soft keyboard for the window that holds view; the back button passes its own icon.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the offline layout and hides the content panels, which stay hidden until a caller
     * shows them again.
     */
    public void showNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        gifTopLayout.setVisibility(View.GONE);
        gifLayout.setVisibility(View.GONE);
        searchTagLayout.setVisibility(View.GONE);
        categoryRecycleTagLayout.setVisibility(View.GONE);
    }

    /**
     * Only removes the offline layout; callers set the content panels visible themselves.
     */
    public void hideNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
    }

    /**
     * Needs an attached fragment, because the connectivity service is taken from getActivity.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network and a network that is not yet connected both count as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Rebuilds the tag grid with a new adapter and presenter and requests tags again; the refresh
     * button calls it for the hashtag tab.
     */
    public void get_hashGif() {
        tagsRecycler.setLayoutManager(new TenorStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        tagsRecycler.hasFixedSize();
        // Unlike the grid set up in onCreateView, tag clicks here open the tag list directly,
        // without the interstitial check.
        tagsAdapter = new TagsAdapter(this, new GIFMainFragment(), new TagsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String categoryName, String query) {
                searchactivtiytag(categoryName, query);
            }
        });
        tagsRecycler.setAdapter(tagsAdapter);
        // The new presenter reports to this fragment, so the tags land in the new adapter through
        // onReceiveReactionsSucceeded.
        mainPresenter = new MainPresenter(this);
        mainPresenter.getTags(getActivity(), null);
    }

    /**
     * Rebuilds the tab row from the gif_categories array with the same setup as onCreateView and
     * selects the first tab again.
     */
    public void get_gifTop() {
        String[] stringArray = getResources().getStringArray(R.array.gif_categories);
        tabCategories = new ArrayList<>();
        for (String str : stringArray) {
            TabCategoryModel item = new TabCategoryModel(str);
            tabCategories.add(item);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        SpacesItemDecoration decoration = new SpacesItemDecoration(GifskeyUtils.dpToPx(getActivity(), 12));
        gifCategoriesRecycler.setHasFixedSize(true);
        gifCategoriesRecycler.setLayoutManager(layoutManager);
        gifCategoriesRecycler.addItemDecoration(decoration);
        gifTabCategoriesAdapter = new GifTabCategoriesAdapter(tabCategories, getResources().getColor(R.color.category_textview_selected), getResources().getColor(R.color.category_textview));
        gifTabCategoriesAdapter.setSelectionListener(this);
        gifCategoriesRecycler.setAdapter(gifTabCategoriesAdapter);
        gifTabCategoriesAdapter.setCurrentSelectedPosition(0);
    }

    /**
     * Inner class so it can reach this fragment's search box; the close icon and its layout share
     * this behaviour.
     */
    public class ClearSearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            // Clearing the Editable triggers the TextWatcher, which cancels pending searches and
            // restores the browsing panels.
            searchEditText.getText().clear();
        }

    }
}
