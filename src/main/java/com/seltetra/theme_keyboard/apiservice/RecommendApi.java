/*
 * Fetches the recommended themes for a category and country from the API on an IO thread and hands
 * them to an EvdaLixCallback on the main thread. callback.preload runs first. Each theme in the
 * response then reaches callback.add as its own one-item list, and onsccess follows when the
 * stream completes. An error calls onfailed if the device has a connection and onNetfailed if it
 * has none.
 */
package com.seltetra.theme_keyboard.apiservice;

import androidx.fragment.app.FragmentActivity;

import com.seltetra.theme_keyboard.Interfaces.EvdaLixCallback;
import com.seltetra.theme_keyboard.Model.NewThemeModel;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.Utility.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecommendApi {

    /**
     * The three strings go unchanged to getRecommendedThemesList. The activity is used only for
     * the connectivity check in onError.
     */
    public void getDataFromServer(final FragmentActivity activity, String category_id, String fake, String myCountry, final EvdaLixCallback<EvdaLixModel> callback) {
        BaseApiService mApiService = UtilsApi.getAPIService();
        // Runs on the caller's thread before the request is subscribed, so the callback can show
        // its loading state first.
        callback.preload();
        mApiService.getRecommendedThemesList(category_id,fake,myCountry).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@androidx.annotation.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull Object o) {

                        NewThemeModel new_theme_response = (NewThemeModel) o;
                        // The themes sit in the response's getThemeList. Each one's fields are
                        // copied into a new EvdaLixModel below.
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
                            // A fresh list per theme means callback.add runs once for each theme.
                            // An empty theme list adds nothing.
                            ArrayList<EvdaLixModel> m1=new ArrayList<>();
                            m1.add(new EvdaLixModel(modelname,previewImage,fullPreview,applybutton,numberdownload,packageName,adsStatus,themeColor,textColor,smallthmePreview,themeDirectDownloadLink,themeDirectAvailable,themeDirectDownloadFree,isPremium,themeType));
                            callback.add(m1);
                        }
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        e.printStackTrace();
                        // Failures are split by connectivity, for example a server error while
                        // online calls onfailed.
                        if (Utils.isNetworkAvailable(activity)) {
                            callback.onfailed();
                        }else {
                            callback.onNetfailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // RxJava never calls both onError and onComplete, so onsccess comes only
                        // after every theme has been added.
                        callback.onsccess();
                    }
                });
    }


}
