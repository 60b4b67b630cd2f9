/*
 * Shows a grid of keyboard effects that EffectLoader fetches, sending the stored app version code
 * and the screen density in dpi. The loader's callbacks drive the screen. preload shows the
 * spinner, makes sure the effect folder exists and starts a fresh list holding one placeholder.
 * add appends fetched items, and success binds an EffectlistAdapter to the list. The two failure
 * callbacks choose between the no-internet and the server-error layout. On focus the screen may
 * offer the same one-time keyboard switch dialog as DiyThemeListActivity.
 */
package com.seltetra.theme_keyboard.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Interfaces.EffectCallback;
import com.seltetra.theme_keyboard.Model.EffectThemeModel;
import com.seltetra.theme_keyboard.adapter.EffectlistAdapter;
import com.seltetra.theme_keyboard.apiservice.EffectLoader;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Grid of keyboard effects fetched through EffectLoader, with separate layouts for no internet
 * and for server errors.
 */
public class EffectListActivity extends AppCompatActivity {
    public EffectlistAdapter adapter;

    public MaterialRippleLayout backLayout;

    public GridView gridView;

    public ProgressBar progressBar;

    public RelativeLayout noInternetLayout, serverErrorLayout;
    /**
     * preload replaces this list rather than clearing it; the adapter built on success takes
     * whichever list the field points at then.
     */
    public ArrayList<EffectThemeModel> effectList = new ArrayList<>();


    /**
     * str is the stored app version code, sent as version; density is sent as density.
     */
    public final void loadEffects(String str, String density) {
        new EffectLoader().getDataFromServer(this, str, density, new EffectCallback<EffectThemeModel>() {
            @Override
            public void add(ArrayList<EffectThemeModel> arrayList) {
                // Appends each delivered item after what the list already holds, so items follow
                // the placeholder when preload ran first.
                Iterator<EffectThemeModel> it = arrayList.iterator();
                while (it.hasNext()) {
                    effectList.add(it.next());
                }
            }

            @Override
            public void onNetfailed() {
                // Both failure paths hide the spinner. Which error layout then shows depends on
                // whether the loader reports a network failure or a server failure.
                progressBar.setVisibility(View.GONE);
                showNetwordErrorLayout();
            }

            @Override
            public void onfailed() {
                progressBar.setVisibility(View.GONE);
                showServerErrorLayout();
            }

            @Override
            public void onsccess() {
                progressBar.setVisibility(View.GONE);
                hideNetwordErrorLayout();
                // A new adapter is built on each success over the current effectList.
                adapter = new EffectlistAdapter(EffectListActivity.this, effectList);
                gridView.setAdapter(adapter);
            }

            @Override
            public void preload() {
                progressBar.setVisibility(View.VISIBLE);
                hideNetwordErrorLayout();
                // mkdir creates only the last directory level, so the parent of
                // Data.effect_file_path must already exist.
                File file = new File(Data.effect_file_path);
                effectList = new ArrayList();
                if (!file.exists()) {
                    file.mkdir();
                }

                // Placeholder of four empty strings, first in the new list; it keeps the list
                // non-empty, so the error layouts leave the grid visible.
                EffectThemeModel effectThemeModel = new EffectThemeModel("", "", "", "");
                effectList.add(effectThemeModel);
            }
        });
    }

    public void hideNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        serverErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Same visibility changes as hideNetwordErrorLayout: grid shown, both error layouts hidden.
     */
    public void hideServerErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        serverErrorLayout.setVisibility(View.GONE);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_effect);
        this.gridView = findViewById(R.id.gridView1);
        this.progressBar = findViewById(R.id.progress);
        this.noInternetLayout = findViewById(R.id.NoInternetlayout);
        this.serverErrorLayout = findViewById(R.id.server_lay);
        this.backLayout = findViewById(R.id.effect_back_layout);
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(PreferenceManager.getStringData(this, PreferenceKeys.APP_VERSION_CODE));
        String sb2 = sb.toString();
        // Stays empty if the display metrics cannot be read; otherwise densityDpi as text, for
        // example "440" on a 440 dpi screen.
        String density = "";
        try {
            int i = getResources().getDisplayMetrics().densityDpi;
            density = "" + i;
        } catch (Exception unused) {
        }
        loadEffects(sb2, density);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Same check as in DiyThemeListActivity, but here the dialog depends on isFirstSetupEffect,
     * which is saved as false once shown. Four other screen flags are cleared, without
     * isFirstSetupLang.
     */
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (z) {
            String str;
            try {
                str = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
                Log.w("msg", "KeyboardIsEnabled list " + str);
            } catch (Exception unused) {
                str = "";
            }
            boolean contains = str.contains(getPackageName());
            boolean equals = new ComponentName(this, SimpleIME.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(getContentResolver(), "default_input_method")));
            Log.w("msg", "onWindowFocusChanged Step== " + contains + equals);
            if (contains && !equals) {
                Log.w("msg", "isFirstSetupEffect=== " + PreferenceManager.getBooleanData(this, "isFirstSetupEffect", true));
                PreferenceManager.saveData(this, "isFirstSetupTheme", false);
                PreferenceManager.saveData(this, "isFirstSetupFont", false);
                PreferenceManager.saveData(this, "isFirstSetupDiy", false);
                PreferenceManager.saveData(this, "isFirstSetupDiyList", false);
                if (PreferenceManager.getBooleanData(this, "isFirstSetupEffect", true)) {
                    PreferenceManager.saveData(this, "isFirstSetupEffect", false);
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    Log.w("msg", "imeManager=== " + imeManager);
                    SwitchDialog switchDialog = new SwitchDialog(this);
                    switchDialog.setDialogType(3).setAnimationEnable(true).setTitleText("Switch My Photo Keyboard ❤ ❤").setContentText("My Photo Keyboard will NEVER collect any personal data like passwords and credit card numbers.").setOtherContentText("").setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                        @Override
                        public void onClick(SwitchDialog dialog) {
                            dialog.dismiss();
                            InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (imeManager != null) {
                                imeManager.showInputMethodPicker();
                            } else {
                                Toast.makeText(EffectListActivity.this, "Error", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).show();
                }
            }
        }
    }

    public void showNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        // The grid stays visible when entries are already listed; for example, after preload the
        // placeholder makes the size 1, so the no-internet layout shows alongside the grid instead
        // of replacing it.
        if (effectList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
        serverErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Mirror of showNetwordErrorLayout, with the server-error layout shown instead.
     */
    public void showServerErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        if (effectList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
        serverErrorLayout.setVisibility(View.VISIBLE);
    }
}
