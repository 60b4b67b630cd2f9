/*
 * Loads the color list from getColors.php off the main thread and forwards each color's name and
 * preview to a ColorCallback on the main thread.
 */
package com.seltetra.theme_keyboard.apiservice;

import androidx.fragment.app.FragmentActivity;

import com.seltetra.theme_keyboard.Interfaces.ColorCallback;
import com.seltetra.theme_keyboard.Model.ColorThemeModel;
import com.seltetra.theme_keyboard.Utility.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ColorLoader
{
    /**
     * preload is invoked on the caller's thread before subscribing, and the url argument is sent
     * as the version form field.
     */
    public void getDataFromServer(final FragmentActivity activity, final String url, final ColorCallback<ColorThemeModel> callback)
    {
        BaseApiService mApiService = UtilsApi.getAPIService();
        callback.preload();

        mApiService.getColorsList(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ColorThemeModel>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(ColorThemeModel data) {
                    List<ColorThemeModel> colorModelList = data.getColorList();
                    // Each color produces one add call with a freshly built one-element list, and
                    // only the name and preview are copied into it.
                    for (int i = 0; i < colorModelList.size(); i++) {
                        ArrayList<ColorThemeModel> list = new ArrayList<>();
                        list.add(new ColorThemeModel(colorModelList.get(i).getColorName(), colorModelList.get(i).getColorPreview()));
                        callback.add(list);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Connectivity is tested when the error arrives to choose between onfailed and
                    // onNetfailed.
                    if (Utils.isNetworkAvailable(activity)) {
                        callback.onfailed();
                    } else {
                        callback.onNetfailed();
                    }
                }

                // Ends a successful load after all add calls have been made.
                @Override
                public void onComplete() {
                    callback.onsccess();
                }
            });
    }
}
