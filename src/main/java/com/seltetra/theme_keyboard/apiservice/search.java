/*
 * Fetches theme lists through the service from UtilsApi and converts each NewThemeModel in the
 * reply into an EvdaLixModel for an EvdaLixCallback. Both methods follow the same order. They call
 * preload, subscribe on an io thread and observe on the main thread. Then they send the themes one
 * per add call, and finish with onsccess, onfailed or onNetfailed. They differ only in the
 * request: getDataFromServer asks for a page of a category, while getDataFromServerForSearch sends
 * the search text. The class keeps no state, so each call stands alone.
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
 * Theme search loaders: a paged variant and a text search. Both report to an EvdaLixCallback
 * on the main thread.
 */
public class search {

    /**
     * number is turned into a decimal string, so page 2 is sent as "2". Nothing here counts pages,
     * so the caller must pass the next number.
     */
    public void getDataFromServer(final FragmentActivity activity, String ctgId, int number, String faded, final EvdaLixCallback<EvdaLixModel> callback) {
        BaseApiService mApiService = UtilsApi.getAPIService();
        // preload is called before the request exists, so it runs even when the request later
        // fails.
        callback.preload();
        // THEME_LOAD_AT_TIME is the page size and faded the version. The call runs on io and
        // callbacks run on the main thread.
        mApiService.getSearchedThemesList(ctgId,number + "", Data.THEME_LOAD_AT_TIME,faded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@androidx.annotation.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull Object o) {

                        // The Observer is raw, so the reply comes in as Object and is cast to the
                        // NewThemeModel whose getThemeList holds the themes.
                        NewThemeModel new_theme_response = (NewThemeModel) o;
                        List<NewThemeModel> mLst = new_theme_response.getThemeList();
                        // An empty list leads straight to onComplete, so the callback gets
                        // onsccess with no add before it.
                        for (int j=0;j<mLst.size();j++)
                        {
                            // Every value is copied as received; no URL prefix is added to any
                            // preview or download link.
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
                            ArrayList<EvdaLixModel> m1=new ArrayList<>();
                            // All fifteen constructor arguments are Strings, so a swapped pair
                            // would still compile. packageName, for example, goes after
                            // numberdownload even though it is read before it, and that order must
                            // match the constructor.
                            m1.add(new EvdaLixModel(modelname,previewImage,fullPreview,applybutton,numberdownload,packageName,adsStatus,themeColor,textColor,smallthmePreview,themeDirectDownloadLink,themeDirectAvailable,themeDirectDownloadFree,isPremium,themeType));
                            // Each theme is delivered in its own one-element list, so add runs
                            // once per theme, in reply order.
                            callback.add(m1);
                        }
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        e.printStackTrace();
                        // The device's connection state decides the callback: onfailed if a
                        // network is available, onNetfailed if not.
                        if (Utils.isNetworkAvailable(activity)) {
                            callback.onfailed();
                        }else {
                            callback.onNetfailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when the stream ends without error, since RxJava never
                        // calls both onError and onComplete.
                        callback.onsccess();
                    }
                });
    }

    /**
     * ctgId and cutSearch are sent to getSearchedThemesList1 unchanged. No page number, page size
     * or faded value goes with them.
     */
    public void getDataFromServerForSearch(final FragmentActivity activity, String ctgId, String cutSearch, final EvdaLixCallback<EvdaLixModel> callback) {
        BaseApiService mApiService = UtilsApi.getAPIService();
        // As in the paged loader, preload comes first, so the caller can show progress before the
        // request starts.
        callback.preload();

        mApiService.getSearchedThemesList1(ctgId, cutSearch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@androidx.annotation.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull Object o) {
                        // Cast in the same way as the paged reply, because the search endpoint
                        // returns the same NewThemeModel wrapper.
                        NewThemeModel new_theme_response = (NewThemeModel)o;
                        List<NewThemeModel> mLst = new_theme_response.getThemeList();
                        for (int j=0;j<mLst.size();j++)
                        {
                            String modelname = mLst.get(j).getName();
                            String previewImage = mLst.get(j).getPreviewImg();
                            String fullPreview = mLst.get(j).getFullPreview();
                            String applybutton = mLst.get(j).getApplyButton();
                            String packageName = mLst.get(j).getPkgName();
                            String numberdownload = mLst.get(j).getUserHit();
                            String adsStatus = mLst.get(j).getIsAd();
                            String themeColor = mLst.get(j).getThemeColor();
                            String textColor = mLst.get(j).getThemeTextColor();
                            String smallthmePreview=mLst.get(j).getThemeSmallPreview();
                            String themeDirectDownloadLink = mLst.get(j).getThemeDirectDownloadLink();
                            String themeDirectAvailable = mLst.get(j).getThemeDirectAvailable();
                            String themeDirectDownloadFree = mLst.get(j).getIsThemeDirectDownloadFree();
                            String isPremium = mLst.get(j).getIsPremium();
                            String themeType = mLst.get(j).getThemeType();
                            ArrayList<EvdaLixModel> m1=new ArrayList<>();
                            // Same fifteen-argument order as the paged loader, so both kinds of
                            // result reach the callback as identical EvdaLixModel objects.
                            m1.add(new EvdaLixModel(modelname,previewImage,fullPreview,applybutton,numberdownload,packageName,adsStatus,themeColor,textColor,smallthmePreview,themeDirectDownloadLink,themeDirectAvailable,themeDirectDownloadFree,isPremium,themeType));
                            callback.add(m1);
                        }
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        e.printStackTrace();
                        // The failure path is the same as in the paged loader: the network check
                        // decides between onfailed and onNetfailed.
                        if (Utils.isNetworkAvailable(activity)) {
                            callback.onfailed();
                        }else {
                            callback.onNetfailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Called after the last add, or with no add at all when the search matched
                        // nothing.
                        callback.onsccess();
                    }
                });
    }
}
