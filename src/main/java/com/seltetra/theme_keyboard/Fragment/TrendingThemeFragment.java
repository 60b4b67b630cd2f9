package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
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
import com.seltetra.theme_keyboard.adapter.TrendingThemeAdpter;
import com.seltetra.theme_keyboard.apiservice.TrendingThemesLoader;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import app.ui.handlers.TrendingRefreshListener;
import app.ui.handlers.TrendingScrollListener;
import app.ui.handlers.TrendingRetryClickListener;
import app.ui.handlers.TrendingReloadClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists server themes in a two-column grid, skipping any theme whose package is installed or whose
 * file is already in the download folder.
 */
public class TrendingThemeFragment extends Fragment {


    public static final String LOG_TAG = TrendingThemeFragment.class.getSimpleName();
    public PackageManager packageManager;
    /**
     * Offset for the next server request. It counts every theme received, including the ones
     * filtered out of the grid.
     */
    public int LastThemeCount = 0;
    public View rootView;
    public RelativeLayout loadingLayout;
    public RecyclerView recyclerView;
    public RelativeLayout moreThemeLayout;
    public GridLayoutManager gridLayoutManager;
    public RelativeLayout noInternetLayout;
    public ImageView retryButton;
    public ImageView serverErrorImage;
    /**
     * Static, so all instances share it. setAdapter replaces it with the list the new adapter is
     * bound to.
     */
    public static ArrayList<EvdaLixModel> models = new ArrayList<>();

    public ProgressBar progressBar;
    public ProgressBar bottomProgressBar;
    public MaterialRippleLayout refreshLayout;
    public TrendingThemeAdpter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public boolean isEnded = false;
    public boolean isLoading = false;
    public boolean isTabRefresh;

    public TrendingThemeFragment() {
        new Handler();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_theme_online, container, false);


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        packageManager = getActivity().getPackageManager();
        findViewByIDs(view);
        moreThemeLayout.setClickable(true);

        try {
            Glide.with(getActivity()).load(R.drawable.server_error).into(serverErrorImage);
        } catch (Exception ignored) {
        }
        loadingLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(new TrendingRefreshListener(this));

        recyclerView.addOnScrollListener(new TrendingScrollListener(this));

        refreshLayout.setOnClickListener(new TrendingRetryClickListener(this));

        retryButton.setOnClickListener(new TrendingReloadClickListener(this));
        // Must run before the first load so that models and adapter exist when the callbacks
        // arrive.
        setAdapter();


        Log.d(LOG_TAG, "onViewCreated: ");
        Log.d(LOG_TAG, "loadData: ");
        // Keeps a second request from starting while one is running.
        if (!isEnded && !isLoading) {
            loadThemesFromServer(LastThemeCount);
        }
    }

    @SuppressLint("WrongConstant")
    public void setAdapter() {
        // A fresh list each time. The adapter holds this list, so add() must append to this same
        // object.
        models = new ArrayList<>();
        adapter = new TrendingThemeAdpter(getActivity(), models);
        recyclerView.setItemViewCacheSize(10);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

        // Every cell takes one of the two spans.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                                @Override
                                                public int getSpanSize(int position) {
                                                    return 1;
                                                }
                                            }

        );
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Posted so the scroll happens after the new adapter has been laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            try {
                if (this.getActivity() != null) {
                    // Reloads only when nothing has been shown yet. isTabRefresh makes preload use
                    // the centre progress bar.
                    if (models.size() == 0) {
                        hideNetwordErrorLayout();
                        isTabRefresh = true;
                        if (PreferenceManager.getIntData(getActivity(), "theme_tab_index", 0) != 1)
                            loadThemesFromServer(LastThemeCount);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * i is the number of themes already received from the server. It is used as the paging offset.
     */
    public final void loadThemesFromServer(int i) {

        Log.d(LOG_TAG, "requestRepos: i: " + i);
        TrendingThemesLoader loader = new TrendingThemesLoader();
        // "" + turns the stored version code into a String, and a null value into "null".
        loader.getDataFromServer(getActivity(), i, "" + PreferenceManager.getStringData(getActivity(), PreferenceKeys.APP_VERSION_CODE), new EvdaLixCallback<EvdaLixModel>() {


            @Override
            public void add(ArrayList<EvdaLixModel> list) {
                // Counted before filtering, so the offset moves past skipped themes. For example,
                // a batch of 20 with 3 installed adds 17 rows and advances the offset by 20.
                LastThemeCount += list.size();
                // Only appends. The grid is redrawn in onsccess.
                for (EvdaLixModel model : list) {
                    if (!isAlreadyInstalled(model.pkg_name) && !new File(Data.Theme_Download_Path + model.name).exists()) {
                        models.add(model);
                    }
                }
            }

            @Override
            public void onNetfailed() {
                loadingLayout.setVisibility(View.GONE);
                bottomProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // The network error layout replaces the grid only when nothing has loaded.
                // Otherwise the themes already shown stay visible.
                if (models.size() == 0) {
                    showNetwordErrorLayout();
                }
            }

            @Override
            public void onfailed() {
                loadingLayout.setVisibility(View.GONE);
                bottomProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // With an empty list, any other failure shows the more-themes layout.
                if (models.size() == 0) {
                    showMoreThemeLayout();
                }
            }

            @Override
            public void onsccess() {
                loadingLayout.setVisibility(View.GONE);
                bottomProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void preload() {
                recyclerView.setVisibility(View.VISIBLE);
                hideNetwordErrorLayout();
                // A tab refresh uses the centre bar once and then clears the flag. Other loads
                // show the bottom spinner unless a load is already marked running.
                if (!isTabRefresh && noInternetLayout.getVisibility() != View.VISIBLE) {
                    if (!isLoading) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        bottomProgressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    isTabRefresh = false;
                }
                // Set after the spinner choice, so the isLoading check above sees the previous
                // state.
                isLoading = true;
            }
        });

    }


    public void findViewByIDs(View rootView) {
        moreThemeLayout = rootView.findViewById(R.id.more_theme);
        recyclerView = rootView.findViewById(R.id.gridView1);
        progressBar = rootView.findViewById(R.id.simpleProgressBar);
        noInternetLayout = rootView.findViewById(R.id.NoInternetlayout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout_click);
        retryButton = rootView.findViewById(R.id.more_retry);
        bottomProgressBar = rootView.findViewById(R.id.simpleProgressBar1);
        loadingLayout = rootView.findViewById(R.id.relativeLayout1);
        swipeRefreshLayout = rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        serverErrorImage = rootView.findViewById(R.id.more_server);
    }

    /**
     * This method, showNetwordErrorLayout and hideNetwordErrorLayout each leave exactly one of the
     * three views visible.
     */
    public void showMoreThemeLayout() {
        moreThemeLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
    }


    @SuppressLint("WrongConstant")
    public void showNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        moreThemeLayout.setVisibility(View.GONE);
    }

    /**
     * Any exception counts as not installed. That includes the not-found case and a packageManager
     * that is still null before onViewCreated.
     */
    boolean isAlreadyInstalled(String packageName) {
        boolean isInstalled = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;

    }


    @SuppressLint("WrongConstant")
    public void hideNetwordErrorLayout() {
        moreThemeLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }

}
