/*
 * Requests the animated theme list and hands each entry to the caller's callback. preload runs
 * first, on the caller's thread. The POST then runs on RxJava's io scheduler, and onNext, onError
 * and onComplete are delivered on the Android main thread. A good response yields one add per
 * theme and then onsccess; a failure yields onfailed or onNetfailed and no onsccess.
 */
package com.seltetra.theme_keyboard.apiservice;

import androidx.fragment.app.FragmentActivity;

import com.seltetra.theme_keyboard.Interfaces.EvdaLixCallback;
import com.seltetra.theme_keyboard.Model.NewThemeModel;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.staticData.Data;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches animated themes and feeds them to an EvdaLixCallback on the main thread.
 */
public class AnimatedThemeLoader {

    /**
     * is_render is sent as the identifier field in decimal text, for example 1 becomes "1", and
     * Data.THEME_LOAD_AT_TIME fills both the pack_limit and version fields.
     */
    public void getDataFromServer(final FragmentActivity activity, int is_render, String version, final EvdaLixCallback<EvdaLixModel> callback) {
        BaseApiService mApiService = UtilsApi.getAPIService();
        callback.preload();

        mApiService.getAnimatedThemeList(is_render+"", Data.THEME_LOAD_AT_TIME, Data.THEME_LOAD_AT_TIME)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Observer<NewThemeModel>) new Observer<NewThemeModel>() {
                    // The Disposable is not kept, so this class gives callers no way to cancel a
                    // request once it has started.
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(NewThemeModel data) {
                        // One response holds the whole list. Each theme is copied field by field
                        // into a new EvdaLixModel.
                        List<NewThemeModel> themeModelList = data.getThemeList();
                        // Each pass builds a fresh one-element list, so 20 themes give 20 add
                        // calls; an empty theme list gives no add call before onsccess.
                        for (int i = 0; i < themeModelList.size(); i++) {
                            String name = themeModelList.get(i).getName();
                            String previewImg = themeModelList.get(i).getPreviewImg();
                            String fullPreview = themeModelList.get(i).getFullPreview();
                            String applyButton = themeModelList.get(i).getApplyButton();
                            String userHit = themeModelList.get(i).getUserHit();
                            String pkgName = themeModelList.get(i).getPkgName();
                            String isAd = themeModelList.get(i).getIsAd();
                            String themeColor = themeModelList.get(i).getThemeColor();
                            String themeTextColor = themeModelList.get(i).getThemeTextColor();
                            String themeSmallPreview = themeModelList.get(i).getThemeSmallPreview();
                            String themeDirectDownloadLink = themeModelList.get(i).getThemeDirectDownloadLink();
                            String themeDirectAvailable = themeModelList.get(i).getThemeDirectAvailable();
                            String isThemeDirectDownloadFree = themeModelList.get(i).getIsThemeDirectDownloadFree();
                            String isPremium = themeModelList.get(i).getIsPremium();
                            String themeType = themeModelList.get(i).getThemeType();

                            ArrayList<EvdaLixModel> list = new ArrayList<>();
                            // All fifteen arguments are Strings passed by position, so their order
                            // must match the EvdaLixModel constructor; a swap would still compile
                            // without any error.
                            list.add(new EvdaLixModel(name, previewImg, fullPreview, applyButton, userHit, pkgName, isAd, themeColor, themeTextColor,
                                    themeSmallPreview, themeDirectDownloadLink, themeDirectAvailable, isThemeDirectDownloadFree, isPremium, themeType));
                            callback.add(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Connectivity is checked when the error arrives, not when the request
                        // started, and the result decides between onfailed and onNetfailed.
                        if (Utils.isNetworkAvailable(activity)) {
                            callback.onfailed();
                        } else {
                            callback.onNetfailed();

                        }


                    }

                    @Override
                    public void onComplete() {

                        // Runs only when the stream ends without an error, after every add call
                        // has already been made.
                        callback.onsccess();

                    }
                });
    }
}
