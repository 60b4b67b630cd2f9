/*
 * Fetches the list of trending themes from the API service on a background thread and passes each
 * theme, copied into an EvdaLixModel, to the caller's callback on the main thread. The callback
 * sees preload first, then one add per theme, then either onsccess on completion or one of
 * onfailed and onNetfailed on error. Each stage is also logged under the C11235t tag.
 */
package com.seltetra.theme_keyboard.apiservice;

import android.util.Log;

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

public class TrendingThemesLoader {

    /**
     * Returns immediately, and all results come later through the callback. The number is sent to
     * the service as its decimal string, so 2 becomes "2".
     */
    public void getDataFromServer(final FragmentActivity activity, int number, String ctgId, final EvdaLixCallback<EvdaLixModel> callback) {
        BaseApiService mApiService = UtilsApi.getAPIService();
        // Called on the caller's thread before the request starts, so a loading state exists
        // before any add or failure arrives.
        callback.preload();
        // Both trailing arguments take Data.THEME_LOAD_AT_TIME; the request runs on an I/O thread,
        // and observeOn moves every method below onto the Android main thread.
        mApiService.getTrendingThemeList(number+"", Data.THEME_LOAD_AT_TIME,Data.THEME_LOAD_AT_TIME)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@androidx.annotation.NonNull Disposable d) {
                        // Only logs; the Disposable is not kept anywhere in this class.
                        Log.d("C11235t", "onSubscribe: ");
                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull Object o) {

                        // The raw observer receives Object, so the response is cast to
                        // NewThemeModel, whose getThemeList holds the individual themes as
                        // NewThemeModel items too.
                        NewThemeModel new_theme_response = (NewThemeModel) o;
                        Log.d("C11235t", "onNext: ");
                        List<NewThemeModel> mLst=new_theme_response.getThemeList();
                        for (int j=0;j<mLst.size();j++)
                        {
                            String modelname=mLst.get(j).getName();
                            String previewImage=mLst.get(j).getPreviewImg();
                            String fullPreview=mLst.get(j).getFullPreview();
                            String applybutton=mLst.get(j).getApplyButton();
                            String packageName=mLst.get(j).getPkgName();
                            String numberdownload=mLst.get(j).getUserHit();
                            String adsStatus=mLst.get(j).getIsAd();
                            String themeColor = mLst.get(j).getThemeColor();
                            String textColor = mLst.get(j).getThemeTextColor();
                            String smallthmePreview=mLst.get(j).getThemeSmallPreview();
                            String themeDirectDownloadLink = mLst.get(j).getThemeDirectDownloadLink();
                            String themeDirectAvailable = mLst.get(j).getThemeDirectAvailable();
                            String themeDirectDownloadFree = mLst.get(j).getIsThemeDirectDownloadFree();
                            String isPremium = mLst.get(j).getIsPremium();
                            String themeType = mLst.get(j).getThemeType();
                            // A fresh one-element list per theme means a response of four themes
                            // produces four add calls, each carrying one item.
                            ArrayList<EvdaLixModel> m1=new ArrayList<>();
                            m1.add(new EvdaLixModel(modelname,previewImage,fullPreview,applybutton,numberdownload,packageName,adsStatus,themeColor,textColor,smallthmePreview,themeDirectDownloadLink,themeDirectAvailable,themeDirectDownloadFree,isPremium,themeType));
                            callback.add(m1);
                        }
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        Log.d("C11235t", "onError: " + e.getMessage());
                        // Reachability is tested only once the error has happened, so an online
                        // failure reports onfailed and an offline one reports onNetfailed.
                        if (Utils.isNetworkAvailable(activity)) {
                            callback.onfailed();
                        }else {
                            callback.onNetfailed();
                        }

                    }

                    @Override
                    public void onComplete() {
                        Log.d("C11235t", "onComplete: ");
                        // Reached only after the final onNext and never after onError, so onsccess
                        // signals that every theme has been added.
                        callback.onsccess();
                    }
                });
    }


}
