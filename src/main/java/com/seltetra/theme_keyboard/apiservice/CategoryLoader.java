/*
 * Fetches the theme category list and delivers each category's name and preview to a
 * CategoryCallback on the main thread. It follows the same order as the other loaders in this
 * package: preload, then add calls, then success or failure.
 */
package com.seltetra.theme_keyboard.apiservice;

import androidx.fragment.app.FragmentActivity;

import com.seltetra.theme_keyboard.Interfaces.CategoryCallback;
import com.seltetra.theme_keyboard.Model.CategoryThemeModel;
import com.seltetra.theme_keyboard.Utility.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryLoader {

    /**
     * The url argument is posted as the version form field of getCategory.php.
     */
    public void getDataFromServer(final FragmentActivity activity, final String url, final CategoryCallback<CategoryThemeModel> callback) {
        BaseApiService mApiService = UtilsApi.getAPIService();
        callback.preload();

        mApiService.getCategoryList(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Observer<CategoryThemeModel>) new Observer<CategoryThemeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(CategoryThemeModel data) {
                        List<CategoryThemeModel> categoryThemeModels = data.getCategoryList();
                        // Each category is rebuilt from only its name and preview and sent in its
                        // own one-element list, so N categories give N add calls and an empty list
                        // gives none.
                        for (int i = 0; i < categoryThemeModels.size(); i++) {
                            ArrayList<CategoryThemeModel> list = new ArrayList<>();
                            list.add(new CategoryThemeModel(categoryThemeModels.get(i).getCatName(), categoryThemeModels.get(i).getCatPreview()));
                            callback.add(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failure with a network present maps to onfailed and one without a
                        // network maps to onNetfailed; onsccess is not called after either.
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
