/*
 * Shows a three-column grid of the wallpapers in one category, picked from a list of all
 * wallpapers passed in when the fragment is made. newInstance puts the category name and full list
 * into fields through the two-argument constructor and also into the arguments Bundle.
 * onCreateView restores them from that Bundle when the fields are empty, builds the grid around an
 * empty categoryList, and starts a thread running CategoryLoader. That loader posts to the
 * handler, which fills categoryList with the matching entries, refreshes the adapter and hides the
 * progress bar.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.WallpaperCategorymodel;
import com.seltetra.theme_keyboard.adapter.WallpaperDynamicFragmentAdapter;

import app.ui.handlers.WallpaperDynamicSpanSizeLookup;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class WallpaperDynamicFragment extends Fragment {
    public String category;
    /**
     * Filtered result, shared by reference with the adapter, so entries added to it show up after
     * notifyDataSetChanged.
     */
    public ArrayList<WallpaperCategorymodel> categoryList;
    /**
     * Unfiltered source list; it stays null after the no-argument constructor until onCreateView
     * reads it from the arguments.
     */
    public ArrayList<WallpaperCategorymodel> allCategories;
    public RecyclerView recyclerView;
    public View rootView;
    public WallpaperDynamicFragmentAdapter adapter;
    public ProgressBar progressBar;
    public GridLayoutManager gridLayoutManager;

    public WallpaperDynamicFragment() {
    }

    /**
     * The name and list are also kept in the arguments Bundle, from which a fragment recreated
     * through the no-argument constructor reads them back.
     */
    public static WallpaperDynamicFragment newInstance(String name, ArrayList<WallpaperCategorymodel> categorymodels) {
        WallpaperDynamicFragment fragmentFirst = new WallpaperDynamicFragment(name, categorymodels);
        Bundle args = new Bundle();
        args.putString("category", name);
        args.putSerializable("allCategories", categorymodels);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * Created with no Looper given, so it posts to the thread that constructs the fragment.
     */
    public Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After the system recreates the fragment through the no-argument constructor, the fields
        // are null and only the Bundle still holds the data.
        if (allCategories == null && getArguments() != null) {
            category = getArguments().getString("category");
            allCategories = (ArrayList<WallpaperCategorymodel>) getArguments().getSerializable("allCategories");
        }
        rootView = inflater.inflate(R.layout.wallpaper_fragment_data, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // A new list on each view creation, so results from an earlier view are not carried over.
        categoryList = new ArrayList<>();
        gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        adapter = new com.seltetra.theme_keyboard.adapter.WallpaperDynamicFragmentAdapter(getActivity(), categoryList);
        gridLayoutManager.setSpanSizeLookup(new WallpaperDynamicSpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);
        // The thread only posts work to the handler, so the filtering itself runs on the handler's
        // thread, not on this new thread.
        Thread thread = new Thread(new CategoryLoader());
        thread.start();
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.w("msg", "onViewCreated== ");

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        Log.w("msg", "setMenuVisibility== ");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Filters the given categories on the main thread and refreshes the grid.
    public class CategoryLoader implements Runnable {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (allCategories != null && categoryList != null) {
                        for (int i = 0; i < allCategories.size(); i++) {
                            // Matching ignores case, so a category of "Nature" picks entries whose
                            // category is "nature" or "NATURE".
                            if (allCategories.get(i).getCategory().equalsIgnoreCase(category)) {
                                // Each match is rebuilt from its id, category and two image
                                // fields, so categoryList holds its own objects rather than the
                                // ones in allCategories.
                                categoryList.add(new WallpaperCategorymodel(allCategories.get(i).getId(), allCategories.get(i).getCategory(), allCategories.get(i).getPreviewImg(), allCategories.get(i).getBackgroundImg()));
                            }
                        }
                    }

                    Log.w("msg", "wallpaperCategorymodels " + category + " " + categoryList.size());

                    adapter.notifyDataSetChanged();

                    // Runs even when nothing matched, leaving an empty grid with the spinner
                    // hidden.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @SuppressLint("ValidFragment")
    public WallpaperDynamicFragment(String category, ArrayList<WallpaperCategorymodel> categoryList) {

        this.allCategories = categoryList;
        this.category = category;
    }
}
