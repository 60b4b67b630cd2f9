/*
 * Shows a two-column grid of theme categories and a horizontal strip of color themes, both fetched
 * from a server using the stored app version code. onViewCreated binds the views, sets up layout
 * managers and decorations, then starts both loads unless the stored "theme_tab_index" is 4; in
 * that case setMenuVisibility starts them once the page becomes visible and models is empty. Each
 * loader drives its callback through preload, then add, then onsccess or one of two failure
 * methods. Success builds a new adapter over the shared static list, while a failure hides the
 * progress bar and changes which layouts are visible.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Interfaces.CategoryCallback;
import com.seltetra.theme_keyboard.Interfaces.ColorCallback;
import com.seltetra.theme_keyboard.Model.CategoryThemeModel;
import com.seltetra.theme_keyboard.Model.ColorThemeModel;
import com.seltetra.theme_keyboard.adapter.CategoryThemeAdpter;
import com.seltetra.theme_keyboard.adapter.ColorThemeAdpter;
import com.seltetra.theme_keyboard.apiservice.CategoryLoader;
import com.seltetra.theme_keyboard.apiservice.ColorLoader;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.view.DividerItemDecoration;
import com.seltetra.theme_keyboard.view.GridSpacingItemDecoration;

import app.ui.handlers.CategoryClickListener;
import app.ui.handlers.CategoryScrollRunnable;

import java.util.ArrayList;

public class CategoryThemeFragment extends Fragment {

    /**
     * These lists are static, so every instance shares them and they outlive the view.
     * onViewCreated resets models, and each preload resets its own list, before each load.
     */
    public static ArrayList<CategoryThemeModel> models = new ArrayList<>();
    public static ArrayList<ColorThemeModel> color_models = new ArrayList<>();
    public RecyclerView gridRecycler;
    public RecyclerView colorRecycler;
    public ImageView noWifiIcon;
    public RelativeLayout noInternetLayout;
    public boolean isEnded = false;
    public MaterialRippleLayout refreshLayout;
    public ProgressBar progressBar;
    public NestedScrollView scrollView;
    public View rootView;
    /**
     * Taken from the parent container in onCreateView and passed to the category adapter and to
     * Glide.
     */
    public Context context;
    public CategoryThemeAdpter categoryAdapter;
    public ColorThemeAdpter colorAdapter;

    public CategoryThemeFragment() {
        new Handler();
    }

    /**
     * On success the color adapter is bound only while the fragment is attached and color_models
     * holds at least one item. An empty result leaves the strip and the error layout as they were,
     * and any exception thrown while binding is swallowed.
     */
    public final void loadColorThemes(String s) {

        new ColorLoader().getDataFromServer(getActivity(), s, new ColorCallback<ColorThemeModel>() {
            @Override
            public void preload() {
                color_models = new ArrayList<>();
            }

            @Override
            public void add(ArrayList<ColorThemeModel> colorThemeModels) {

                for (ColorThemeModel colorThemeModel : colorThemeModels) {
                    color_models.add(colorThemeModel);
                }
            }

            @Override
            public void onsccess() {
                try {
                    // isAdded stops a response that arrives after the fragment has left its
                    // activity from building an adapter with a null activity.
                    if (isAdded()) {
                        if (color_models.size() != 0) {
                            if (color_models != null) {
                                colorAdapter = new ColorThemeAdpter(getActivity(), color_models);
                                if (colorRecycler == null || colorAdapter == null) {
                                    // The error layout is shown only if the color list view was
                                    // never bound by findViewByIds.
                                    showNetwordErrorLayout();
                                } else {
                                    colorRecycler.setAdapter(colorAdapter);
                                }

                            } else {
                                showNetwordErrorLayout();
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onfailed() {
                showNetwordErrorLayout();
            }

            @Override
            public void onNetfailed() {
                showNetwordErrorLayout();
            }
        });
    }

    /**
     * preload starts a fresh models list and add appends each batch, so a retry does not add to
     * what the list already holds.
     */
    public final void loadCategoryThemes(String s) {

        new CategoryLoader().getDataFromServer(getActivity(), s, new CategoryCallback<CategoryThemeModel>() {
            @Override
            public void preload() {
                models = new ArrayList<>();
                // preload puts the screen back into its loading state, with the grid and spinner
                // showing and the error layout hidden, so a retry starts from a clean view.
                gridRecycler.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                hideNetwordErrorLayout();
            }

            @Override
            public void add(ArrayList<CategoryThemeModel> categoryThemeModels) {

                for (CategoryThemeModel categoryThemeModel : categoryThemeModels) {
                    models.add(categoryThemeModel);
                }
            }

            @Override
            public void onsccess() {
                // An empty result still binds an adapter, so the user sees an empty grid rather
                // than the error layout.
                progressBar.setVisibility(View.GONE);
                categoryAdapter = new CategoryThemeAdpter(getActivity(), models, context);
                gridRecycler.setAdapter(categoryAdapter);
            }

            @Override
            public void onfailed() {
                progressBar.setVisibility(View.GONE);
                // A server-side failure hides both the grid and the retry layout, unlike
                // onNetfailed, which shows the retry layout.
                showMoreThemeLayout();
            }

            @Override
            public void onNetfailed() {
                progressBar.setVisibility(View.GONE);
                showNetwordErrorLayout();
            }
        });
    }

    /**
     * This must run before any load or show/hide method, because those methods dereference these
     * fields without null checks.
     */
    public void findViewByIds(View view) {
        noWifiIcon = view.findViewById(R.id.ic_no_wifi);
        gridRecycler = view.findViewById(R.id.gridView1);
        scrollView = view.findViewById(R.id.scroll_view1);
        colorRecycler = view.findViewById(R.id.color_recyler);
        progressBar = view.findViewById(R.id.simpleProgressBar);
        noInternetLayout = view.findViewById(R.id.NoInternetlayout);
        refreshLayout = view.findViewById(R.id.refresh_layout_click);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        // The parent container supplies the context, so the fragment must be inflated into a
        // parent; a null container throws here.
        context = container.getContext();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViewByIds(view);
        gridRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        LinearLayoutManager gradientLinearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
        // The manager is created with reverseLayout true, and this call resets it to false, so the
        // strip lays items out from the first item on the left.
        gradientLinearLayout.setReverseLayout(false);
        gradientLinearLayout.setStackFromEnd(false);
        colorRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
        colorRecycler.setLayoutManager(gradientLinearLayout);
        gridRecycler.setHasFixedSize(true);
        colorRecycler.setHasFixedSize(true);
        gridRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 0, false));
        try {
            Glide.with(context).load(R.drawable.ic_no_wifi).into(noWifiIcon);
        } catch (Exception e) {

        }

        models = new ArrayList<>();
        // The runnable is queued on the scroll view's message queue, so it runs after the current
        // layout pass instead of immediately.
        scrollView.post(new CategoryScrollRunnable(this));
        refreshLayout.setOnClickListener(new CategoryClickListener(this));

        // Any exception from reading preferences or touching views is swallowed, which leaves the
        // fragment showing without starting a load.
        try {
            // When tab 4 is selected, loading is deferred to setMenuVisibility
            if (PreferenceManager.getIntData(getActivity(), "theme_tab_index", 0) != 4) {

                if (getActivity() != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    // "" + turns a missing preference into text: a null value is sent as "null",
                    // not as an empty string.
                    loadColorThemes("" + PreferenceManager.getStringData(getActivity(), PreferenceKeys.APP_VERSION_CODE));
                    // Both loads run in parallel with the same version string, and each owns its
                    // own list, so neither waits for the other.
                    loadCategoryThemes("" + PreferenceManager.getStringData(getActivity(), PreferenceKeys.APP_VERSION_CODE));
                }
            }
        } catch (Exception e) {

        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            try {
                // The models.size() == 0 check means returning to this tab after a successful load
                // does not fetch again. If this runs before onViewCreated has bound progressBar,
                // the catch absorbs the resulting exception.
                if (PreferenceManager.getIntData(getActivity(), "theme_tab_index", 0) == 4) {

                    if (getActivity() != null) {
                        if (models.size() == 0) {
                            progressBar.setVisibility(View.VISIBLE);
                            loadColorThemes("" + PreferenceManager.getStringData(getActivity(), PreferenceKeys.APP_VERSION_CODE));
                            loadCategoryThemes("" + PreferenceManager.getStringData(getActivity(), PreferenceKeys.APP_VERSION_CODE));
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @SuppressLint("WrongConstant")
    public void showNetwordErrorLayout() {
        // A callback that arrives after the activity is gone or finishing returns here without
        // touching views. hideNetwordErrorLayout and showMoreThemeLayout have no such check.
        if (getActivity() == null || getActivity().isFinishing()) return;
        noInternetLayout.setVisibility(View.VISIBLE);
        gridRecycler.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void hideNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        gridRecycler.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void showMoreThemeLayout() {
        gridRecycler.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
    }
}
