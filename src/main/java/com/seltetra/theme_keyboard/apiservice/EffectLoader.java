/*
 * Loads effect entries and passes them to an EffectCallback on the main thread. The relative
 * preview and zip paths from the server are turned into full URLs by prefixing allURL.URL_PREFIX.
 * The request runs on the io scheduler. preload comes first, then one add per effect, then
 * onsccess, or onfailed or onNetfailed on error.
 */
package com.seltetra.theme_keyboard.apiservice;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.seltetra.theme_keyboard.Interfaces.EffectCallback;
import com.seltetra.theme_keyboard.Model.EffectThemeModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.staticData.allURL;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EffectLoader
{
    /**
     * The url and version arguments fill the version and density form fields in that order,
     * because that is the order getEffectList declares them.
     */
    public void getDataFromServer(final FragmentActivity activity, final String url, String version, final EffectCallback<EffectThemeModel> callback)
    {
        BaseApiService mApiService = UtilsApi.getAPIService();
        callback.preload();

        mApiService.getEffectList(url, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EffectThemeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(EffectThemeModel data) {
                        List<EffectThemeModel> bgModelList = data.getEffectList();
                        for (int i = 0; i < bgModelList.size(); i++) {
                            String id = bgModelList.get(i).getId();
                            String name = bgModelList.get(i).getName();
                            String previewUrl = bgModelList.get(i).getPreview();
                            String zipFilePath = bgModelList.get(i).getZipFilePath();
                            // Logs each zip path under the C11235effect tag before the prefix is
                            // added.
                            Log.d("C11235effect", "onNext: zipFilePath: "+zipFilePath);
                            ArrayList<EffectThemeModel> list = new ArrayList<>();
                            // The URLs are built by plain string concatenation: with prefix P and
                            // preview path img/a.png the stored preview is P followed by
                            // img/a.png, and a null path is appended as the text null.
                            list.add(new EffectThemeModel(id, name, allURL.URL_PREFIX + previewUrl, allURL.URL_PREFIX + zipFilePath));
                            callback.add(list);
                        }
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
