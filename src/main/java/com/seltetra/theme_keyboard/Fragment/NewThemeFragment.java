/*
 * Shows a two-column grid of online themes loaded page by page from NewThemesLoader, using
 * LastThemeCount as the offset. The loader callback switches between a central spinner, a footer
 * spinner, the grid, a server-error layout and a no-internet layout. It also appends only themes
 * that are neither installed as a package nor downloaded as a file. isLoading stops overlapping
 * requests. Reaching the bottom of the grid loads the next page, a swipe refresh starts again from
 * offset 0, and becoming the visible tab loads data when the list is empty. The static models list
 * is replaced on every setAdapter call, and each request remembers the list it started with, so
 * replies meant for a replaced list change nothing.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Interfaces.EvdaLixCallback;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.adapter.NewThemeAdpter;
import com.seltetra.theme_keyboard.apiservice.NewThemesLoader;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class NewThemeFragment extends Fragment {
    /**
     * This is the offset sent to the server, counted from every theme received before filtering;
     * if a first page returns 20 themes and 3 are installed, models holds 17 but the offset
     * becomes 20.
     */
    public int LastThemeCount = 0;
    public NewThemeAdpter adapter;
    public int adlogic = 0;
    /**
     * True right after init or a refresh, so the next preload shows the central spinner instead of
     * the footer one and then clears the flag.
     */
    public boolean initialized;
    public boolean isEnded = false;
    /**
     * Set in preload and cleared by the success or failure callbacks of the current list; while
     * true, scroll paging and the visibility-triggered load do nothing.
     */
    public boolean isLoading = false;
    public GridLayoutManager gridLayoutManager;
    public MaterialRippleLayout refreshLayout;
    public RecyclerView recyclerView;
    public ProgressBar footerProgressBar;
    public ProgressBar progressBar;
    public View rootView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView retryButton;
    public ImageView serverErrorImage;
    public RelativeLayout footerLayout, moreThemeLayout, noInternetLayout;
    public PackageManager packageManager;
    /**
     * Static, so every instance shares it; setAdapter assigns a new list, and loadThemes compares
     * references to tell a current reply from a stale one.
     */
    public static ArrayList<EvdaLixModel> models = new ArrayList<>();
    public int pageIndex = 1;

    public NewThemeFragment() {
    }

    public static NewThemeFragment newInstance() {

        Bundle bundle = new Bundle();
        // The bundle is empty, so the result is the same as the plain constructor.
        NewThemeFragment fragment = new NewThemeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_theme_online, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed before any add callback, which asks it whether each theme's package is installed.
        packageManager = getActivity().getPackageManager();
        // The order matters: views must exist before init, and the adapter must be bound to models
        // before loadData, because the callbacks append to models and notify the adapter.
        findViewByIDs(view);
        init();
        setAdapter();
        loadData();
        setAllClick();
    }

    public void findViewByIDs(View view) {
        moreThemeLayout = view.findViewById(R.id.more_theme);
        recyclerView = view.findViewById(R.id.gridView1);
        progressBar = view.findViewById(R.id.simpleProgressBar);
        noInternetLayout = view.findViewById(R.id.NoInternetlayout);
        refreshLayout = view.findViewById(R.id.refresh_layout_click);
        serverErrorImage = view.findViewById(R.id.more_server);
        retryButton = view.findViewById(R.id.more_retry);
        footerProgressBar = view.findViewById(R.id.simpleProgressBar1);
        footerLayout = view.findViewById(R.id.relativeLayout1);
        swipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
    }

    public void init() {
        recyclerView.setHasFixedSize(true);
        initialized = true;
        moreThemeLayout.setClickable(true);
        try {
            // A failed load of the server-error image is ignored; the layout simply shows without
            // it.
            Picasso.get().load(R.drawable.server_error).into(serverErrorImage);
        } catch (Exception e) {
        }
        footerLayout.setVisibility(View.GONE);
    }


    public void loadData() {
        // Starts a request only when none is running, beginning from the current offset.
        if (!isEnded && !isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            loadThemes(LastThemeCount);
        }
    }

    @SuppressLint("WrongConstant")
    public void setAdapter() {
        // A fresh list makes any request still running against the old list drop its reply,
        // through the requestModels check in loadThemes.
        models = new ArrayList<>();
        adapter = new NewThemeAdpter(getActivity(), models);
        recyclerView.setItemViewCacheSize(10);
        // Two columns, vertical, not reversed.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                // Each item takes one of the two spans, so every row holds two themes.
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Posted so the scroll runs after the RecyclerView has laid out with the new adapter.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    public void setAllClick() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The offset is reset before setAdapter swaps in an empty list, so the first page
                // is fetched again.
                LastThemeCount = 0;
                initialized = true;
                setAdapter();
                loadThemes(LastThemeCount);
                // Set after the call so paging stays blocked until a callback for the new list
                // clears it; initialized makes preload use the central spinner.
                isLoading = true;
                // The swipe spinner is hidden at once; the central progress bar shows the reload
                // instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posted so the positions are read after the current layout pass.
                recyclerView.post(new Runnable() {
                    public void run() {
                        int visibleItemCount = gridLayoutManager.getChildCount();
                        int totalItemCount = gridLayoutManager.getItemCount();
                        int lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                        int pastVisibleItems = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                        Log.w("msg", "My Photo totalItemCount== " + totalItemCount + "lastVisibleItem== " + lastVisibleItem);
                        // Loads more when the last item is fully visible: with 20 items, a last
                        // fully visible position of 19 passes. The first-visible test rejects -1,
                        // so an empty grid, where both positions are -1, never pages.
                        if ((totalItemCount - 1) <= lastVisibleItem && pastVisibleItems >= 0) {
                            Log.w("msg", "My Photo mLoading== " + isLoading + "isEnded== " + isEnded);
                            if (!isLoading && !isEnded) {
                                pageIndex = pageIndex + 1;
                                loadThemes(LastThemeCount);
                            }
                        }
                    }
                });
            }
        });
        // Retries from the current offset without clearing themes already shown; the retry button
        // below does the same.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideNetwordErrorLayout();
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadThemes(LastThemeCount);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideNetwordErrorLayout();
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadThemes(LastThemeCount);
            }
        });
    }

    public final void loadThemes(int LastThemeCount) {
        Log.w("msg", "new Theme LastTheme " + LastThemeCount);
        // A refresh replaces models, so a reply for an older list is ignored.
        final ArrayList<EvdaLixModel> requestModels = models;
        EvdaLixCallback onlineEvdaLixCallback = new EvdaLixCallback<EvdaLixModel>() {
            @Override
            @SuppressLint("WrongConstant")
            public void preload() {
                moreThemeLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The central spinner covers the first load and a retry from the no-internet
                // screen; otherwise a footer spinner marks a page being appended.
                if (initialized || noInternetLayout.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                    initialized = false;
                } else if (!isLoading) {
                    footerLayout.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.VISIBLE);
                }
                isLoading = true;
                hideNetwordErrorLayout();
            }

            @Override
            public void onsccess() {
                if (requestModels != models) {
                    return;
                }
                // All three spinners are hidden here; the grid is redrawn from whatever add
                // appended to models.
                footerLayout.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onfailed() {
                if (requestModels != models) {
                    return;
                }
                footerLayout.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                // The server-error layout is shown only when nothing is listed; otherwise the
                // themes already shown stay and the next scroll can try again.
                if (models.size() == 0) {
                    showMoreThemeLayout();
                }
            }

            @Override
            public void onNetfailed() {
                if (requestModels != models) {
                    return;
                }
                footerLayout.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                // As in onfailed, but the no-internet layout is shown when the list is empty.
                if (models.size() == 0) {
                    showNetwordErrorLayout();
                }
            }

            @Override
            public void add(ArrayList<EvdaLixModel> evdaLixModels) {
                if (requestModels != models) {
                    return;
                }
                // The offset grows by everything the server sent, including themes filtered out
                // below, so the next page does not return them again.
                NewThemeFragment.this.LastThemeCount = NewThemeFragment.this.LastThemeCount + evdaLixModels.size();
                Iterator<EvdaLixModel> it = evdaLixModels.iterator();

                while (it.hasNext()) {
                    EvdaLixModel model = it.next();
                    // Skip themes that are already installed as an app or downloaded
                    boolean isAppInstalled;
                    try {
                        // getPackageInfo throws when the package is missing; any exception is
                        // counted as not installed.
                        packageManager.getPackageInfo(model.pkg_name, PackageManager.GET_ACTIVITIES);
                        isAppInstalled = true;
                    } catch (Exception e) {
                        isAppInstalled = false;
                    }
                    // The path is the download folder joined directly with the theme name; a file
                    // already there means the theme was downloaded.
                    File file = new File(Data.Theme_Download_Path + model.name);
                    if (!isAppInstalled && !file.exists()) {
                        models.add(model);
                    }
                }
            }
        };
        NewThemesLoader onlineEvdaLixLoader = new NewThemesLoader();
        // The stored app version code is converted to a String and sent with the offset.
        onlineEvdaLixLoader.getDataFromServer(getActivity(), LastThemeCount, new StringBuilder().append(PreferenceManager.getStringData(getActivity(), PreferenceKeys.APP_VERSION_CODE)).toString(), onlineEvdaLixCallback);
    }

    /**
     * The pager calls this with true when the tab becomes current. A load starts only if the list
     * is empty and idle, and any exception, such as views not yet created, is ignored.
     */
    public void setMenuVisibility(boolean z) {
        super.setMenuVisibility(z);
        if (z) {
            try {
                if (getActivity() != null) {
                    Log.w("msg", "new Theme Visible " + models.size());
                    if (models.size() == 0 && !isLoading) {
                        hideNetwordErrorLayout();
                        loadThemes(LastThemeCount);
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows only the server-error layout; the three methods below each leave exactly one of grid,
     * server error and no internet visible.
     */
    public void showMoreThemeLayout() {
        moreThemeLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
    }

    public void hideNetwordErrorLayout() {
        moreThemeLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    public void showNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        moreThemeLayout.setVisibility(View.GONE);
    }

    public void onResume() {
        super.onResume();

    }

    public void onDestroy() {
        // Glide is torn down only when the activity is finishing, not when it is rebuilt after a
        // configuration change.
        if (getActivity().isFinishing()) {
            try {
                Glide.with(getActivity()).onDestroy();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }


}
