/*
 * Loads wallpaper items from the API and shows them as category tabs above a pager. onCreate loads
 * a banner, stores a third of the screen size in static fields, wires the back views and a page
 * listener that may show an interstitial, then calls getDataFromServer. That RxJava request runs
 * on the io scheduler and reports on the main thread. onNext collects unique uppercase category
 * titles and copies the items, onComplete builds the indicator and pager adapter, and onError
 * shows the no-network layout. The subscription is kept so onDestroy can dispose it.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.WallpaperCategorymodel;
import com.seltetra.theme_keyboard.adapter.WallpaperTabAdapter;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.apiservice.BaseApiService;
import com.seltetra.theme_keyboard.apiservice.UtilsApi;

import activity.listener.WallpaperTabTitlesAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * {@link Activity} showing wallpaper categories as tabs, with their previews
 * through {@link WallpaperTabAdapter}.
 */

public class WallpaperActivity extends AppCompatActivity {



    /**
     * One third of the display width and height, set in onCreate; being static, the last created
     * instance's values are the ones held.
     */
    public static int width, height;
    public AppCompatImageView backButton;
    public MaterialRippleLayout backRelLayout ;
    public ProgressBar progressBar ;
    public RelativeLayout noNetworkLayout ;
    public MagicIndicator magicIndicator;

    /**
     * Distinct uppercase category names in first-seen order, one per tab; it is never cleared, so
     * a later emission only appends new names.
     */
    public List tabTitles = new ArrayList<String>();
    public ArrayList<WallpaperCategorymodel> categoryModels = new ArrayList<>();
    public ViewPager viewPager;
    private Disposable wallpaperDisposable;
    /**
     * Read from remote config when the activity object is constructed; a value of 0 becomes 1 so
     * the modulo test in onPageSelected never divides by zero.
     */
    public long tabGap= FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_wallpaper_top_tab_gap)==0?1:FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_wallpaper_top_tab_gap);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_activity_first);
        // Banner goes into the adBannerView container as soon as the layout is set.
        AdmCommon.getInstance().loadBanner(WallpaperActivity.this, (ViewGroup) findViewById(R.id.adBannerView));

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        width = width / 3;
        height = height / 3;

        backRelLayout = findViewById(R.id.back_rel_layout);
        backButton = findViewById(R.id.BackButton);
        backRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        progressBar = findViewById(R.id.progressBar);
        noNetworkLayout = findViewById(R.id.no_network);
        MaterialRippleLayout fontRippleLayout = findViewById(R.id.font_ripple_lay);


        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter lives on the shared AdmCommon instance, so it carries across visits,
                // and it increments on every selection even when ads are off. For example, with
                // tabGap 3, counts 0, 3 and 6 try to show an ad, while 1, 2, 4 and 5 do not.
                if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_wallpaper_top_tab))
                    if (AdmCommon.getInstance().interstitial_wallpaper_top_tab_click_count % tabGap == 0) {
                        AdmCommon.getInstance().loadOrShowAdmInterstial((Activity) WallpaperActivity.this, new AdsCallBack() {
                            @Override
                            public void onAdsClose() {

                            }

                            @Override
                            public void onLoading() {

                            }
                        });

                    }
                AdmCommon.getInstance().interstitial_wallpaper_top_tab_click_count++;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pager stays empty until this request completes.
        getDataFromServer();


    }


    //getting the wallpaper list from server
    @SuppressLint("WrongConstant")
    public void getDataFromServer() {


        BaseApiService mApiService;

        mApiService = UtilsApi.getAPIService();

        // Stays visible until onError or onComplete hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Network work runs on the io scheduler and callbacks arrive on the main thread, so the
        // view changes inside them run on the UI thread.
        mApiService.getWallpapersList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cut off callbacks that touch this activity's
                        // views.
                        wallpaperDisposable = d;

                    }

                    @Override
                    public void onNext(Object data) {
                        List<WallpaperCategorymodel> wallpaperModels;

                        // The response object carries a flat item list, and each item names its
                        // own category.
                        wallpaperModels = ((WallpaperCategorymodel) data).getDIYBackground();
                        try {
                            // Rebuilt on each onNext, so only the latest emission's items remain,
                            // while tabTitles keeps accumulating.
                            categoryModels = new ArrayList<>();
                            for (int x = 0; x < wallpaperModels.size(); x++) {
                                // Comparing uppercase names gives "Nature" and "NATURE" one shared
                                // tab.
                                if (!tabTitles.contains(wallpaperModels.get(x).getCategory().toUpperCase())) {
                                    tabTitles.add(wallpaperModels.get(x).getCategory().toUpperCase());
                                    Log.w("msg", wallpaperModels.get(x).getCategory());
                                }
                                WallpaperCategorymodel categorymodel = new WallpaperCategorymodel(wallpaperModels.get(x).getId(),
                                        wallpaperModels.get(x).getCategory(), wallpaperModels.get(x).getPreviewImg(), wallpaperModels.get(x).getBackgroundImg());
                                categoryModels.add(categorymodel);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        // On failure the progress bar is hidden and the no-network layout shown
                        // instead of tabs.
                        Toast.makeText(WallpaperActivity.this, getString(R.string.failed_connect_network), Toast.LENGTH_SHORT).show();
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when the stream ends without error, after onNext has filled
                        // both lists.
                        noNetworkLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        if (tabTitles != null && categoryModels != null) {
                            try {

                                CommonNavigator commonNavigator = new CommonNavigator(WallpaperActivity.this);
                                // Places the selected tab about a quarter of the way across the
                                // indicator when it scrolls.
                                commonNavigator.setScrollPivotX(0.25f);
                                commonNavigator.setAdapter(new WallpaperTabTitlesAdapter(WallpaperActivity.this,tabTitles));
                                magicIndicator.setNavigator(commonNavigator);
                                // Links the indicator to the pager so swipes and tab taps stay in
                                // step.
                                ViewPagerHelper.bind(magicIndicator, viewPager);
                                // The adapter receives the titles and the whole item list
                                // together.
                                WallpaperTabAdapter adapter = new WallpaperTabAdapter(getSupportFragmentManager(),tabTitles, categoryModels);
                                Log.w("msg","Data Size "+categoryModels.size());
                                viewPager.setAdapter(adapter);
                            } catch (Exception e) {
                            }

                        }

                    }

                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Disposing stops any pending response from reaching callbacks after the activity is gone.
        if (wallpaperDisposable != null) {
            wallpaperDisposable.dispose();
        }
        super.onDestroy();
    }




}
