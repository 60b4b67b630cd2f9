/*
 * Fetches the DIY font list for a version and hands each font to a FontCallback, with URL_PREFIX
 * put in front of its preview and font file paths. The request runs on an io thread, and every
 * callback runs on the main thread. The caller first gets preload, then one add per font. After
 * that it gets either onsccess or one of onfailed and onNetfailed.
 */
package com.seltetra.theme_keyboard.apiservice;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.seltetra.theme_keyboard.Interfaces.FontCallback;
import com.seltetra.theme_keyboard.Model.FontFreeModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.staticData.allURL;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FontDataService {

    /**
     * Same request and flow as FontLoader. The only difference is that the preview comes from
     * getLargePreviewImg.
     */
    public void getDataFromServer(final FragmentActivity activity, String version, final FontCallback<FontFreeModel> callback) {
        BaseApiService mApiService = UtilsApi.getAPIService();
        // Called synchronously before the request is subscribed, so it comes before every other
        // callback.
        callback.preload();

        // The version string goes to the endpoint unchanged; subscribeOn and observeOn keep the
        // network work off the main thread and deliver results on it.
        mApiService.getDIYFontList(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Observer<FontFreeModel>) new Observer<FontFreeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(FontFreeModel data) {
                        // An empty font list sends no add at all, so the caller gets only preload
                        // and then onsccess.
                        List<FontFreeModel> fontModelList = data.getFontList();
                        Log.w("msg","fontList=== "+fontModelList);
                        for (int i = 0; i < fontModelList.size(); i++) {


                            String fonId = fontModelList.get(i).getId();
                            String fontName = fontModelList.get(i).getName();
                            // The large preview is used here. URL_PREFIX is prepended to it and to
                            // the font file path.
                            String previewUrl = fontModelList.get(i).getLargePreviewImg();
                            String previewFont = fontModelList.get(i).getFontFile();

                            // Each font reaches add as its own one-item list, so add runs once per
                            // font.
                            ArrayList<FontFreeModel> list = new ArrayList<>();
                            // The source tag is fixed as "online", and both URLs are the server
                            // paths with URL_PREFIX in front, for example a preview path p.png
                            // becomes URL_PREFIX + "p.png".
                            list.add(new FontFreeModel(fontName,"online",allURL.URL_PREFIX + previewUrl, allURL.URL_PREFIX+ previewFont));
                            callback.add(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Connectivity at error time decides between onfailed and onNetfailed.
                        if (Utils.isNetworkAvailable(activity)) {
                            callback.onfailed();
                        } else {
                            callback.onNetfailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs only when no onError came first, so success and failure are never
                        // both reported for one request.
                        callback.onsccess();
                    }
                });
    }
}
