package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Interfaces.DataLoadListener;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.adapter.CategoryParThemeAdapter;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.apiservice.search;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.view.CustomTextViewMainTitle;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Two-column grid of online themes for one category, fetched from the server page by page.
 */
public class CategoryThemeActivity extends AppCompatActivity {

    public MaterialRippleLayout backLayout, refreshLayout;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public RelativeLayout noInternetLayout, serverErrorLayout;
    public Button serverRetryButton;
    public ImageView serverErrorImage;
    public CategoryParThemeAdapter themeAdapter;
    public GridLayoutManager gridLayoutManager;
    public String sourceScreen;
    public CustomTextViewMainTitle titleView;
    /**
     * Offset sent with the next request. It counts every item the server returned, including ones
     * filtered out. Example: a page of 10 with 3 already installed adds 7 to themes, but
     * loadedCount still grows by 10.
     */
    public int loadedCount = 0;
    public ArrayList<EvdaLixModel> themes = new ArrayList<>();
    /**
     * Together these gate the scroll loader. No request starts while one is in flight, or after a
     * failure until a retry button is pressed.
     */
    public boolean hasError = false;
    public boolean isLoading = false;
    public PackageManager packageManager;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        AdmCommon.getInstance().loadBanner(CategoryThemeActivity.this, (ViewGroup) findViewById(R.id.adBannerView));

        backLayout = findViewById(R.id.cat_back_layout);
        titleView = findViewById(R.id.cat_title);
        recyclerView = findViewById(R.id.rec_cat);
        progressBar = findViewById(R.id.progress);
        noInternetLayout = findViewById(R.id.NoInternetlayout);
        refreshLayout = findViewById(R.id.refresh_layout_click);
        serverErrorLayout = findViewById(R.id.server_error_rel);
        serverRetryButton = findViewById(R.id.server_retry);
        serverErrorImage = findViewById(R.id.server_error);

        String titleS = getIntent().getStringExtra("title");
        sourceScreen = getIntent().getStringExtra("from");
        // The "title" extra must be present. The uppercased text shown here is also the category
        // name that every fetchThemes call sends to the server.
        titleView.setText("" + titleS.toUpperCase());

        // If the error image fails to load, the error panel still appears without it.
        try {
            Picasso.get().load(R.drawable.server_error).into(serverErrorImage);
        } catch (Exception e) {
        }

        recyclerView.setItemViewCacheSize(10);
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Every cell takes one of the two spans, so items always sit two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        themeAdapter = new CategoryParThemeAdapter(getApplicationContext(), themes, sourceScreen, this);
        recyclerView.setAdapter(themeAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        packageManager = getPackageManager();


        // Both flags start false on a fresh screen, so the first load begins at offset 0.
        if (!hasError && !isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            fetchThemes(titleView.getText() + "", loadedCount);
        } else {
            showNetwordErrorLayout();
            progressBar.setVisibility(View.GONE);
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Load the next page once the end of the grid is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = gridLayoutManager.getItemCount();
                        int lastVisible = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                        int fstvisibleItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();

                        // Fires when the last item is fully visible and some item is fully
                        // visible; the second check excludes a -1 position. Example: with 20
                        // items, a last fully visible position of 19 triggers the next page.
                        if ((totalItemCount - 1) <= lastVisible && (fstvisibleItem >= 0)) {
                            if (isLoading || hasError) {
                                progressBar.setVisibility(View.GONE);
                            } else {
                                fetchThemes(titleView.getText() + "", loadedCount);
                            }
                        }
                    }
                });
            }
        });

        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries reuse loadedCount, so a retry continues from the same offset instead of
                // starting over.
                progressBar.setVisibility(View.VISIBLE);
                fetchThemes(titleView.getText() + "", loadedCount);
            }
        });

        serverRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                fetchThemes(titleView.getText() + "", loadedCount);
            }
        });
    }

    public final void fetchThemes(String name, int startthemes) {
        Log.w("msg", "new Theme LastTheme " + startthemes);
        new search().getDataFromServer(CategoryThemeActivity.this, name, startthemes, "" + PreferenceManager.getStringData(this, PreferenceKeys.APP_VERSION_CODE), new DataLoadListener<EvdaLixModel>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onsccess() {
                isLoading = false;
                hasError = false;
                // The adapter was built on the same themes list, so notifying it is enough to show
                // the appended items.
                if (themeAdapter != null)
                    themeAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void add(ArrayList<EvdaLixModel> data) {
                // Added before filtering, so the offset tracks what the server sent rather than
                // what is shown.
                loadedCount = loadedCount + data.size();
                for (EvdaLixModel theme : data) {
                    // Skip themes that are already installed as apps or downloaded
                    boolean installed;
                    try {
                        // A NameNotFoundException means the package is not installed. That
                        // exception is the installed check.
                        packageManager.getPackageInfo(theme.pkg_name, 1);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    // A theme is also skipped when a file with its name exists under the download
                    // path.
                    if (!installed && !new File(Data.Theme_Download_Path + theme.name).exists()) {
                        themes.add(theme);
                    }
                }
            }

            @Override
            public void preload() {
                // Marks a request as in flight and clears any error panel before the response
                // arrives.
                isLoading = true;
                hideNetwordErrorLayout();
            }

            @Override
            public void onfailed() {
                hasError = true;
                // Error panels appear only while nothing is loaded. With items already shown, the
                // grid stays and the failure only stops further scroll loads.
                if (themes.size() == 0) {
                    showServerErrorLayout();
                }
                isLoading = false;
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNetfailed() {
                hasError = true;
                if (themes.size() == 0) {
                    showNetwordErrorLayout();
                }
                isLoading = false;
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("WrongConstant")
    public void showNetwordErrorLayout() {
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        serverErrorLayout.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void hideNetwordErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        serverErrorLayout.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void showServerErrorLayout() {
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        serverErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide is released only when the activity is really finishing, not when it is recreated.
        if (this.isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
    }
}
