/*
 * Lists fonts for the DIY screen in a six-column grid, fetched from the server using the stored
 * app version code. onCreateView binds the views, sets span sizes, binds the adapter when the
 * fragment is attached and has a context, and starts a FontLoader request whose results go to a
 * FontThemeLoadListener built on this fragment. The retry button repeats the same request.
 * onAttach fills in context when no constructor supplied one. When the page becomes visible,
 * setMenuVisibility sets static Data flags and passes five titles to the hosting DiyActivity.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.CustomBgTitle;
import com.seltetra.theme_keyboard.Model.FontFreeModel;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.FontThemeAdpter;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.apiservice.FontLoader;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.view.GridSpacingItemDecoration;

import app.ui.handlers.FontThemeLoadListener;

import java.util.ArrayList;

public class FontThemeFragment extends Fragment {

    public Context context;
    public View rootView;
    public ProgressBar progressBar;
    public MaterialRippleLayout refreshLayout;
    public RelativeLayout noInternetLayout;
    public RecyclerView fontRecycler;
    public FontThemeAdpter fontAdapter;
    public ArrayList<CustomBgTitle> titles;

    /**
     * Replaced with a fresh list in onCreateView before the adapter is built on it.
     */
    public ArrayList<FontFreeModel> fontModels = new ArrayList<>();

    public FontThemeFragment() {}

    @SuppressLint("ValidFragment")
    public FontThemeFragment(Context context) {
        this.context = context;
    }

    public void showNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        fontRecycler.setVisibility(View.GONE);

    }

    public void hideNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        fontRecycler.setVisibility(View.VISIBLE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_diy_font, container, false);

        fontRecycler = rootView.findViewById(R.id.gridView1);
        progressBar = rootView.findViewById(R.id.progress);
        noInternetLayout= rootView.findViewById(R.id.NoInternetlayout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout_click);
        fontModels = new ArrayList<>();
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        // Remote config is read again for each position. With the default gap of 19, positions 0,
        // 19 and 38 take all 6 spans and every other item takes 1, giving six items per row
        // between them. A gap of 7 puts full rows at 0, 7 and 14, and position 0 is always a full
        // row because 0 % n is 0. A stored 0 falls back to 19.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every N-th item (remote config, default 19) spans the full row
                long firstPost = (FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_font_list_gap_hint_7_13_19_25) == 0 ? 19 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_font_list_gap_hint_7_13_19_25));
                // If the span count is ever changed from 6, every item takes a single span.
                if (layoutManager.getSpanCount() != 6) return 1;
                if (position % (int) firstPost == 0) return 6;
                return 1;
            }
        });
        fontRecycler.setLayoutManager(layoutManager);

        fontRecycler.setHasFixedSize(true);
        fontRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 0,false));
        // The adapter is bound only when attached and given a context. After the no-argument
        // constructor, onAttach supplies the context.
        if (isAdded() && context != null) {
            fontAdapter = new FontThemeAdpter(getActivity(), this, fontModels);
            fontRecycler.setAdapter(fontAdapter);
        }

        // The loading state is set before the request, so the listener only has to switch it to
        // success or error.
        hideNetwordErrorLayout();
        progressBar.setVisibility(View.VISIBLE);
        // This reads preferences through context, unlike the other fragments, which use
        // getActivity; "" + turns a missing value into "null".
        final String item = "" + PreferenceManager.getStringData(context, PreferenceKeys.APP_VERSION_CODE);

        // Results are delivered through FontThemeLoadListener, which receives this fragment rather
        // than an inline callback.
        new FontLoader().getDataFromServer(getActivity(), item, new FontThemeLoadListener(this));
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideNetwordErrorLayout();
                progressBar.setVisibility(View.VISIBLE);
                final String appVersionName = "" + PreferenceManager.getStringData(context, PreferenceKeys.APP_VERSION_CODE);
                new FontLoader().getDataFromServer(getActivity(), appVersionName, new FontThemeLoadListener(FontThemeFragment.this));

            }
        });
        return rootView;

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            titles = new ArrayList<>();
            titles.add(new CustomBgTitle("COLOR", "from_font"));
            titles.add(new CustomBgTitle("SIZE", "from_font"));
            titles.add(new CustomBgTitle("SHADOW", "from_font"));
            titles.add(new CustomBgTitle("SUGGEST COLOR", "from_font"));
            titles.add(new CustomBgTitle("SUGGEST SIZE", "from_font"));
            // Both static flags are set even when context is null, so they change before any
            // activity call.
            Data.isTextColor = true;
            Data.fragSettingvisible = true;
            // The host must be a DiyActivity, or these casts throw ClassCastException.
            if (context != null) {
                ((DiyActivity) context).ShowDiySetting();
                ((DiyActivity) context).settitle_Bg(titles);
                ((DiyActivity) context).getDiy_bgsetting("from_font", 0);
            }
        }
    }
}
