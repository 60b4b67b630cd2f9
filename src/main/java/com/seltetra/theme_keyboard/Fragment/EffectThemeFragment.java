/*
 * Fetches effect themes for the DIY screen and shows them in a GridView, with a blank entry placed
 * first. onCreateView binds the views and starts a load at once, and the retry button repeats it.
 * The loader drives preload, add, then onsccess or a failure method; preload also makes sure the
 * effect folder exists. When the page becomes visible, setMenuVisibility hands a title list to the
 * hosting DiyActivity. Only the two-argument constructor supplies context and the effect callback.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Interfaces.EffectThemeCallback;
import com.seltetra.theme_keyboard.Model.CustomBgTitle;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.EffectListDIYAdapter;
import com.seltetra.theme_keyboard.apiservice.EffectLoader;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class EffectThemeFragment extends Fragment {

    public final static int defaultTabIndex = 0;
    public GridView gridView;
    public View rootView;
    public Context context;
    public ProgressBar progressBar;
    public MaterialRippleLayout refreshLayout;
    public RelativeLayout noInternetLayout;
    /**
     * Rebuilt on each load in preload, so a retry replaces the entries rather than appending to
     * them.
     */
    public ArrayList<com.seltetra.theme_keyboard.Model.EffectThemeModel> effectModels = new ArrayList<>();
    public EffectListDIYAdapter effectAdapter;
    public DiyActivity.effectCallback effectCallback;

    public ArrayList<CustomBgTitle> titles;

    /**
     * With this constructor, context and effectCallback stay null, so the adapter receives nulls
     * and setMenuVisibility skips its activity calls.
     */
    public EffectThemeFragment() {
        new Handler();
    }

    /**
     * The density folder is computed on every call, so a retry asks for images that match the
     * current screen density.
     */
    public final void loadEffectThemes(String appVersionName) {

        // The version string is sent as version and the density folder as density.
        new EffectLoader().getDataFromServer(getActivity(), appVersionName, getDensityFolder(getActivity()), new EffectThemeCallback<com.seltetra.theme_keyboard.Model.EffectThemeModel>() {
            @Override
            public void preload() {
                progressBar.setVisibility(View.VISIBLE);
                hideNetwordErrorLayout();
                File file = new File(Data.effect_file_path);
                effectModels = new ArrayList<>();
                if (!file.exists()) {
                    // mkdir creates only the last path level and reports failure by returning
                    // false, which is ignored here.
                    file.mkdir();
                }
                // Placeholder entry shown first in the grid
                effectModels.add(new com.seltetra.theme_keyboard.Model.EffectThemeModel("", "", "", ""));
            }

            @Override
            public void add(ArrayList<com.seltetra.theme_keyboard.Model.EffectThemeModel> effectThemeModels) {

                for (com.seltetra.theme_keyboard.Model.EffectThemeModel effectThemeModel : effectThemeModels) {
                    effectModels.add(effectThemeModel);
                }
            }

            @Override
            public void onsccess() {
                progressBar.setVisibility(View.GONE);
                hideNetwordErrorLayout();
                // The adapter gets this fragment and effectCallback as well as the list, so item
                // handling can reach back into the fragment and the activity.
                effectAdapter = new EffectListDIYAdapter(context, EffectThemeFragment.this, effectModels, effectCallback);
                gridView.setAdapter(effectAdapter);
            }

            @Override
            public void onfailed() {
                progressBar.setVisibility(View.GONE);
                showNetwordErrorLayout();
            }

            @Override
            public void onNetfailed() {
                progressBar.setVisibility(View.GONE);
                showNetwordErrorLayout();
            }
        });

    }

    /**
     * Maps screen density to a folder name: densityDpi 640 or higher gives "xxxhdpi", 321 to 639
     * gives "xxhdpi" (480 gives "xxhdpi"), and 320 or lower gives "xhdpi". Any exception, such as
     * a null activity, also gives "xhdpi".
     */
    public final String getDensityFolder(Activity override) {
        try {
            Resources resources = override.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int densityDpi = displayMetrics.densityDpi;
            return densityDpi >= 640 ? "xxxhdpi" : densityDpi > 320 ? "xxhdpi" : "xhdpi";
        } catch (Exception e) {
            return "xhdpi";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_effectheme, container, false);

        // The views must be bound before loadEffectThemes, because preload touches progressBar and
        // both layouts at once.
        gridView = rootView.findViewById(R.id.gridView1);
        progressBar = rootView.findViewById(R.id.progress);
        noInternetLayout =rootView.findViewById(R.id.NoInternetlayout);

        refreshLayout = rootView.findViewById(R.id.refresh_layout_click);
        final String item = "" + PreferenceManager.getStringData(getActivity(), PreferenceKeys.APP_VERSION_CODE);
        getDensityFolder(getActivity());
        loadEffectThemes(item);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appVersionName1 = "" + PreferenceManager.getStringData(getActivity(), PreferenceKeys.APP_VERSION_CODE);
                getDensityFolder(getActivity());
                loadEffectThemes(appVersionName1);
            }
        });
        return rootView;
    }


    /**
     * Both show/hide methods assume onCreateView has already bound noInternetLayout and gridView.
     */
    public void showNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    public void hideNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // The title list is rebuilt on each show, so the activity always receives exactly one
            // "from_effect" title.
            titles = new ArrayList<>();
            titles.add(new CustomBgTitle("KEY PRESS POPUP", "from_effect"));
            // The host must be a DiyActivity; any other context makes these casts throw
            // ClassCastException.
            if (context != null) {
                ((DiyActivity) context).settitle_Bg(titles);
                ((DiyActivity) context).getDiy_bgsetting("from_effect", 0);
                ((DiyActivity) context).hideDiyhintText();

            }
        }
        // This runs on every call, whether the page is shown or hidden. FontThemeFragment sets the
        // same static flag to true when it becomes visible.
        Data.fragSettingvisible = false;
    }

    @SuppressLint("ValidFragment")
    public EffectThemeFragment(Context context, DiyActivity.effectCallback effectCallback) {
        new Handler();
        this.context = context;
        this.effectCallback = effectCallback;

    }
}
