/*
 * Fetches one page of sticker packs for a category and hands them to an EmojiCallback. The request
 * runs on an io thread, and its results come back on the main thread. There, each pack is rebuilt
 * with full URLs and passed on one at a time. The load ends with either a success call or one of
 * two failure calls.
 */
package com.seltetra.theme_keyboard.apiservice;

import androidx.fragment.app.FragmentActivity;

import com.seltetra.theme_keyboard.Interfaces.EmojiCallback;
import com.seltetra.theme_keyboard.Model.EmojiModel;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StickerApiService {

    /**
     * number is sent as its decimal string, so page 3 goes out as "3".
     */
    public void getDataFromServer(final FragmentActivity activity, int number, String ctgId, final EmojiCallback<EmojiModel> callback) {
        BaseApiService mApiService = UtilsApi.getAPIService();
        // preload runs before the request starts, so it comes before every other callback.
        callback.preload();
        mApiService.getStickerStoreDataList(number+"", Data.Next_Data_Load1,ctgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@androidx.annotation.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull Object o) {

                        // The raw Observer receives Object, so the reply is cast to the EmojiModel
                        // that wraps the sticker list.
                        EmojiModel new_theme_response = (EmojiModel) o;

                        List<EmojiModel> mLst=new_theme_response.getStickerList();
                        // An empty list adds nothing, but onComplete still reports success.
                        for (int j=0;j<mLst.size();j++)
                        {
                            String id=mLst.get(j).getId();
                            String modelname=mLst.get(j).getName();
                            String previewImage=mLst.get(j).getPreviewImage();
                            String smallPreview=mLst.get(j).getSmallPreview();
                            String bigPreview=mLst.get(j).getBigPreview();
                            String stickerCount=mLst.get(j).getStickerCount();
                            String stickerurl=mLst.get(j).getZipData();

                            String thumbtype=mLst.get(j).getThumbType();
                            String islocked=mLst.get(j).getIslock();

                            ArrayList<EmojiModel> m1=new ArrayList<>();
                            // Only the preview image and the zip path get allURL.URL_PREFIX.
                            // bigPreview fills two constructor slots. Each pack goes out in its
                            // own one-element list.
                            m1.add(new EmojiModel(id,modelname,allURL.URL_PREFIX+previewImage,stickerCount, allURL.URL_PREFIX+stickerurl,thumbtype,bigPreview,islocked,smallPreview,bigPreview));
                            callback.add(m1);
                        }
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        e.printStackTrace();
                        // With a connection, the failure goes to onfailed; without one, it goes to
                        // onNetfailed.
                        if (Utils.isNetworkAvailable(activity)) {
                            callback.onfailed();
                        }else {
                            callback.onNetfailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // RxJava calls either onError or onComplete, never both.
                        callback.onsccess();
                    }
                });
    }


}
