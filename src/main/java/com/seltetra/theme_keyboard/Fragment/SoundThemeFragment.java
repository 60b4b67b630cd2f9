/*
 * Shows the DIY sound list in a five-column grid in which some positions span a full row, with the
 * spacing taken from remote config. The list data is the shared Utils.soundList, handed directly
 * to the adapter. When the pager makes this page current, setMenuVisibility sets global flags in
 * Data and tells the hosting DiyActivity to show its sound settings under a "VOLUME" title.
 */
package com.seltetra.theme_keyboard.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.CustomBgTitle;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.SoundListDIYAdpterGrid;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.staticData.Data;

import java.util.ArrayList;

public class SoundThemeFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;
    public SoundListDIYAdpterGrid soundAdapter;
    public GridLayoutManager gridLayoutManager;
    public Context context;
    public ArrayList<CustomBgTitle> bgTitles;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_diy_sound, container, false);

        // Five spans per row; the span lookup below relies on this count.
        gridLayoutManager = new GridLayoutManager(getActivity(), 5);

        // Every NativeBannerGap-th position spans the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                long NativeBannerGap;
                // Remote config is read on every span lookup; a gap of 0 falls back to 16, which
                // also keeps the modulo below from dividing by zero.
                if (FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_sound_list_gap_hint_6_11_16_21) == 0) {
                    NativeBannerGap = 16;
                } else {
                    NativeBannerGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.native_create_custom_theme_sound_list_gap_hint_6_11_16_21);
                }

                int count;
                // With a gap of 5, positions 0, 5 and 10 fill the full row and the rest take one
                // column; position 0 always fills the row, since 0 modulo any gap is 0.
                if (gridLayoutManager.getSpanCount() == 5 && position % (int) NativeBannerGap == 0) {
                    count = 5;
                } else {
                    count = 1;
                }
                return count;
            }
        });

        recyclerView = rootView.findViewById(R.id.gridView1);
        ProgressBar progressBar = rootView.findViewById(R.id.progress);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets the shared static list itself, so changes made to Utils.soundList
        // elsewhere show up here after the adapter is notified.
        soundAdapter = new SoundListDIYAdpterGrid(getActivity(), Utils.soundList);
        recyclerView.setAdapter(soundAdapter);

        return rootView;
    }

    /**
     * The context is later cast to DiyActivity, so it must be one. The no-argument constructor
     * leaves context null, and the hosting activity is then used once the page becomes visible.
     */
    @SuppressLint("ValidFragment")
    public SoundThemeFragment(Context context) {
        this.context = context;
    }


    public SoundThemeFragment() {

    }


    public void setMenuVisibility(boolean z) {
        super.setMenuVisibility(z);
        if (z) {
            // The title list is rebuilt each time the page becomes current, with a single "VOLUME"
            // entry tagged "from_sound".
            bgTitles = new ArrayList<>();
            bgTitles.add(new CustomBgTitle("VOLUME", "from_sound"));
            Data.isMenuColor = true;
            Data.fragSettingvisible = true;
            // Fragments made with the no-argument constructor use the host activity here; it must
            // be a DiyActivity, or the casts below throw ClassCastException.
            if (context == null) {
                context = getActivity();
            }
            // With no host yet, the calls are skipped; otherwise they set the title, load the
            // "from_sound" settings at index 0, show the settings panel and hide the hint text, in
            // that order.
            if (context != null) {
                ((DiyActivity) context).settitle_Bg(bgTitles);
                ((DiyActivity) context).getDiy_bgsetting("from_sound", 0);
                ((DiyActivity) context).ShowDiySetting();
                ((DiyActivity) context).hideDiyhintText();
            }
        }
    }
}
