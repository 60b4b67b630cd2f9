/*
 * Fetches DIY key entries and passes each one to a KeyCallback on the main thread, with the
 * preview path turned into a full URL. The call runs on the io scheduler after preload and ends in
 * onsccess, onfailed or onNetfailed.
 */
package com.seltetra.theme_keyboard.apiservice;

import androidx.fragment.app.FragmentActivity;

import com.seltetra.theme_keyboard.Interfaces.KeyCallback;
import com.seltetra.theme_keyboard.Model.KeyThemeModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.staticData.allURL;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class KeyLoader {

    /**
     * is_render becomes the identifier form field in decimal text, for example 2 is sent as "2".
     */
    public void getDataFromServer(final FragmentActivity activity, final int is_render, String pack_limit, final String version, final KeyCallback<KeyThemeModel> callback) {
        BaseApiService mApiService = UtilsApi.getAPIService();
        callback.preload();

        mApiService.getDIYKeysList(is_render+"", pack_limit, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Observer<KeyThemeModel>) new Observer<KeyThemeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(KeyThemeModel data) {
                        List<KeyThemeModel> keyModelList = data.getKeyList();
                        // Each entry gets its own add call with a new one-element list, and an
                        // empty key list produces no add call before onsccess.
                        for (int i = 0; i < keyModelList.size(); i++) {
                            String keyThemeName = keyModelList.get(i).getName();
                            String previewUrl = keyModelList.get(i).getPreviewImg();
                            String keyData = keyModelList.get(i).getKeyData();
                            ArrayList<KeyThemeModel> list = new ArrayList<>();
                            // Only the preview gets allURL.URL_PREFIX; keyData is forwarded
                            // exactly as the server sent it.
                            list.add(new KeyThemeModel(keyThemeName, allURL.URL_PREFIX + previewUrl, keyData));
                            callback.add(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The connectivity check picks onfailed when a network is available and
                        // onNetfailed when it is not.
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
