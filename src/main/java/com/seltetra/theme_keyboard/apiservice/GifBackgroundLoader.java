/*
 * Fetches GIF background entries and hands them to an EvdaLixCallback on the main thread. Unlike
 * the other loaders here, it gathers every entry of a response into one list and calls add once
 * per response. Each entry keeps its preview, name, small and big background values exactly as
 * returned, with no URL prefix added.
 */
package com.seltetra.theme_keyboard.apiservice;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.seltetra.theme_keyboard.Interfaces.EvdaLixCallback;
import com.seltetra.theme_keyboard.Model.GifBackgroundThemeModel;
import com.seltetra.theme_keyboard.Utility.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GifBackgroundLoader {

    /**
     * is_render is sent as the identifier field in decimal text, next to the pack_limit and
     * version fields.
     */
    public void getDataFromServer(final FragmentActivity activity, int is_render, String pack_limit, String version, final EvdaLixCallback<GifBackgroundThemeModel> callback) {
        BaseApiService mApiService = UtilsApi.getAPIService();
        callback.preload();

        mApiService.getDiyGIF_backgroundList(is_render + "",pack_limit, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Observer<GifBackgroundThemeModel>) new Observer<GifBackgroundThemeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GifBackgroundThemeModel data) {
                        List<GifBackgroundThemeModel> bgModelList = data.getDiyGIFBackgroundList();
                        ArrayList<GifBackgroundThemeModel> list = new ArrayList<>();
                        // Logs the number of entries received under the C11235gif tag.
                        Log.d("C11235gif", "onNext: "+bgModelList.size());
                        for (int i = 0; i < bgModelList.size(); i++) {

                            String previewUrl = bgModelList.get(i).getImgPreview();
                            String smallUrl = bgModelList.get(i).getGIF_Small_Bg();
                            String bgUrl = bgModelList.get(i).getGIF_Big_Bg();
                            String name = bgModelList.get(i).getName();

                            // The constructor order is preview, name, small, big, which differs
                            // from the order the values are read above, so it has to be kept in
                            // step with the GifBackgroundThemeModel constructor.
                            list.add(new GifBackgroundThemeModel(previewUrl,name, smallUrl,bgUrl));

                        }
                        // add is called once even when the list is empty, so a response with no
                        // entries still gives the callback an empty list before onsccess.
                        callback.add(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (Utils.isNetworkAvailable(activity)) {
                            callback.onfailed();
                        } else {
                            callback.onNetfailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        callback.onsccess();
                    }
                });
    }
}
