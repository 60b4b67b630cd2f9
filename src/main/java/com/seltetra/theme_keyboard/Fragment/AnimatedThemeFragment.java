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
import com.seltetra.theme_keyboard.adapter.AnimatedThemeAdpter;
import com.seltetra.theme_keyboard.apiservice.AnimatedThemeLoader;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import app.nav.util.CommonHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AnimatedThemeFragment extends Fragment {

    public int adlogic;
    public GridLayoutManager gridLayoutManager;
    public PackageManager packageManager;
    public View rootView;
    public AnimatedThemeAdpter adapter;
    public MaterialRippleLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout moreThemeLayout;
    public RelativeLayout loadingLayout;
    public ProgressBar progressBar;
    public ProgressBar secondProgressBar;
    public RelativeLayout noInternetLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView retryImage;
    public ImageView serverImage;
    public boolean isEnded = false, isLoading = false;
    public int LastThemeCount = 0;
    public boolean refreshPending;
    private int requestGeneration;
    public static ArrayList<EvdaLixModel> models = new ArrayList<>();

    public AnimatedThemeFragment() {
        new Handler();
        adlogic = 0;
    }

    public void onDestroy() {
        super.onDestroy();
        // Glide is torn down only when the activity itself is finishing, so a configuration change
        // keeps its requests.
        if (getActivity().isFinishing()) {
            try {
                Glide.with(getActivity()).onDestroy();
            } catch (Exception e) {
            }
        }
    }

    public void onResume() {
        super.onResume();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_theme_online, container, false);
        return rootView;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        moreThemeLayout = view.findViewById(R.id.more_theme);
        RelativeLayout relativeLayout = view.findViewById(R.id.rel_image);
        recyclerView = view.findViewById(R.id.gridView1);
        progressBar = view.findViewById(R.id.simpleProgressBar);
        noInternetLayout = view.findViewById(R.id.NoInternetlayout);
        refreshLayout = view.findViewById(R.id.refresh_layout_click);
        retryImage = view.findViewById(R.id.more_retry);
        ImageView more_server = view.findViewById(R.id.server_img);
        secondProgressBar = view.findViewById(R.id.simpleProgressBar1);
        loadingLayout = view.findViewById(R.id.relativeLayout1);
        swipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
        serverImage = view.findViewById(R.id.more_server);
        initValue();
        setAllClick();
        setAdapter();
        loadData();
    }

    public void initValue() {
        packageManager = getActivity().getPackageManager();
        recyclerView.setHasFixedSize(true);
        // Starting with refreshPending true makes the first preload use the full-screen
        // progressBar.
        refreshPending = true;
        moreThemeLayout.setClickable(true);
        loadingLayout.setVisibility(View.GONE);
        try {
            Glide.with(getActivity()).load(R.drawable.server_error).into(serverImage);
        } catch (Exception e) {
        }
    }

    public void loadData() {
        int Index = PreferenceManager.getIntData(getActivity(), "theme_tab_index", 0);
        // This fragment fetches on creation only when the stored "theme_tab_index" is 3. Otherwise
        // the first fetch waits for setMenuVisibility.
        if (Index == 3 && !isEnded && !isLoading) {
            Log.w("msg", "Animated_Oncrate");
            loadThemes();
        }
    }

    @SuppressLint("WrongConstant")
    public void setAdapter() {
        // models is static and shared by every instance. Assigning a new list and a new adapter
        // leaves any earlier adapter's list untouched.
        models = new ArrayList<>();
        adapter = new AnimatedThemeAdpter(getActivity(), models);
        recyclerView.setItemViewCacheSize(10);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Every item spans one of the two columns.
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setAllClick() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posting defers the check until after the current layout pass, so the layout
                // manager reports positions for the latest item count.
                recyclerView.post(new Runnable() {
                    public void run() {
                        int visibleitemcount = gridLayoutManager.getItemCount();
                        int visibleitemvisible = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                        int visibleitemvisible1 = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                        // The next page loads when the last fully visible row is the final item.
                        // For example, with 20 items that is position 19. The first-position check
                        // is -1 when nothing is laid out, which stops a load on an empty or
                        // unmeasured list.
                        if (visibleitemcount - 1 <= visibleitemvisible && visibleitemvisible1 >= 0) {
                            if (!isLoading) {
                                if (!isEnded) {
                                    loadThemes();
                                }
                            }
                        }
                    }
                });
            }
        });
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                isLoading = true;
                isLoading = true;
                // The list is cleared but LastThemeCount is kept, so this request continues from
                // the current server offset.
                models.clear();
                int lastCount = LastThemeCount;
                loadThemes();
            }
        });
        retryImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                setAdapter();
                isLoading = true;
                isLoading = true;
                models.clear();
                progressBar.setVisibility(View.VISIBLE);
                int lastCount = LastThemeCount;
                loadThemes();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Resetting the offset to 0 and setting refreshPending makes the reload start from
                // the first page with the full-screen spinner. The swipe indicator is hidden at
                // once because progressBar shows the progress instead.
                LastThemeCount = 0;
                refreshPending = true;
                setAdapter();
                int lastCount = LastThemeCount;
                loadThemes();
                isLoading = true;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            try {
                Log.w("msg", "Animated_Visible");
                // This can run before the view exists. The null check and the catch cover that,
                // and a fetch starts only while the list is still empty.
                if (getActivity() != null && models.size() == 0 && !isLoading) {
                    hideNetwordErrorLayout();
                    loadThemes();
                }
            } catch (Exception e) {
            }
        }
    }

    public final void loadThemes() {
        final int generation = ++requestGeneration;
        AnimatedThemeLoader _jpegThemeLoader = new AnimatedThemeLoader();
        _jpegThemeLoader.getDataFromServer(getActivity(), LastThemeCount, CommonHelpers.newBuilderFrom("").append(PreferenceManager.getStringData(getActivity(), PreferenceKeys.APP_VERSION_CODE)).toString(), new EvdaLixCallback<EvdaLixModel>() {

            public void preload() {
                recyclerView.setVisibility(View.VISIBLE);
                hideNetwordErrorLayout();
                // The full-screen progressBar is used for the first load, a refresh, or when the
                // network error view is showing. Otherwise the footer spinner appears, and only if
                // no request is already marked as loading.
                if (!refreshPending && noInternetLayout.getVisibility() != View.VISIBLE) {
                    if (!isLoading) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        secondProgressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    refreshPending = false;
                }
                // isLoading is cleared when the request succeeds or fails. It blocks the scroll
                // listener and loadData from starting overlapping requests.
                isLoading = true;
            }

            // LastThemeCount counts every item the server returned, including the ones filtered
            // out below, so it stays the server offset. For example, a batch of 20 with 3 skipped
            // adds 17 rows but moves the next offset from 0 to 20.
            public void add(ArrayList<EvdaLixModel> temp) {
                if (generation != requestGeneration) return;
                LastThemeCount = LastThemeCount + temp.size();
                Iterator iterator = temp.iterator();
                while (iterator.hasNext()) {
                    EvdaLixModel first = (EvdaLixModel) iterator.next();
                    // skip themes whose app is installed or that were already downloaded
                    boolean appInstalledOrNot;
                    try {
                        // getPackageInfo throws when the package is not installed. Any exception
                        // here is treated as "not installed", so the theme is kept unless its file
                        // already exists in the download path.
                        packageManager.getPackageInfo(first.pkg_name, PackageManager.GET_ACTIVITIES);
                        appInstalledOrNot = true;
                    } catch (Exception e) {
                        appInstalledOrNot = false;
                    }
                    if (!appInstalledOrNot && !new File(Data.Theme_Download_Path + first.name).exists()) {
                        models.add(first);
                    }
                }
            }

            public void onfailed() {
                if (generation != requestGeneration) return;
                isLoading = false;
                loadingLayout.setVisibility(View.GONE);
                secondProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // The placeholder layout is shown only when nothing has been loaded, so a failure
                // while paging keeps the themes already listed.
                if (models.size() == 0) {
                    showMoreThemeLayout();
                }
            }

            public void onNetfailed() {
                if (generation != requestGeneration) return;
                isLoading = false;
                loadingLayout.setVisibility(View.GONE);
                secondProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (models.size() == 0) {
                    showNetwordErrorLayout();
                }
            }

            public void onsccess() {
                if (generation != requestGeneration) return;
                loadingLayout.setVisibility(View.GONE);
                secondProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @SuppressLint("WrongConstant")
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

    @SuppressLint("WrongConstant")
    public void hideAllLayout() {
        moreThemeLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void hideNetwordErrorLayout() {
        moreThemeLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
