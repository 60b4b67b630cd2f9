/*
 * Declares the Retrofit endpoints that the loaders call. Each method maps to one PHP script on the
 * server and returns an RxJava Observable that performs the request when it is subscribed. Most
 * methods are form-encoded POSTs whose arguments become named form fields, all sent as strings.
 * Each response body is parsed into the model type given in the Observable.
 */
package com.seltetra.theme_keyboard.apiservice;

import com.seltetra.theme_keyboard.Model.BackgroundThemeModel;
import com.seltetra.theme_keyboard.Model.CategoryThemeModel;
import com.seltetra.theme_keyboard.Model.ColorThemeModel;
import com.seltetra.theme_keyboard.Model.EffectThemeModel;
import com.seltetra.theme_keyboard.Model.EmojiModel;
import com.seltetra.theme_keyboard.Model.FontFreeModel;
import com.seltetra.theme_keyboard.Model.GameModel;
import com.seltetra.theme_keyboard.Model.GifBackgroundThemeModel;
import com.seltetra.theme_keyboard.Model.KeyThemeModel;
import com.seltetra.theme_keyboard.Model.NewThemeModel;
import com.seltetra.theme_keyboard.Model.WallpaperCategorymodel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Loaders get an implementation from UtilsApi.getAPIService() rather than creating one, and the
 * relative script paths below are resolved against that Retrofit instance's base URL.
 */
public interface BaseApiService
{
    /**
     * This is the shared pattern for the list endpoints: identifier, pack_limit and version go out
     * as three form fields, and Retrofit leaves a null argument out of the body instead of sending
     * it as an empty value.
     */
    @FormUrlEncoded
    @POST("getNewThemes.php")
    Observable<NewThemeModel> getNewThemeList(@Field("identifier") String identifier,
                                              @Field("pack_limit") String pack_limit,
                                              @Field("version") String version);

    @FormUrlEncoded
    @POST("getTrendingThemes.php")
    Observable<NewThemeModel> getTrendingThemeList(@Field("identifier") String identifier,
                                                   @Field("pack_limit") String pack_limit,
                                                   @Field("version") String version);

    @FormUrlEncoded
    @POST("getAnimatedTheme.php")
    Observable<NewThemeModel> getAnimatedThemeList(@Field("identifier") String identifier,
                                                   @Field("pack_limit") String pack_limit,
                                                   @Field("version") String version);

    @FormUrlEncoded
    @POST("getRecommendedThemes.php")
    Observable<NewThemeModel> getRecommendedThemesList(@Field("pkg_name") String pkg_name, @Field("main_pkg_name") String main_pkg_name, @Field("version") String version);


    @FormUrlEncoded
     @POST("getSearchedThemes.php")
     Observable<NewThemeModel> getSearchedThemesList(@Field("tag_word") String tag_word,
                                                     @Field("identifier") String identifier,
                                                     @Field("pack_limit") String pack_limit,
                                                     @Field("version") String version);

    /**
     * This method posts to the same script as getSearchedThemesList but sends only tag_word and
     * version, so the server receives no identifier or pack_limit fields.
     */
    @FormUrlEncoded
    @POST("getSearchedThemes.php")
    Observable<NewThemeModel> getSearchedThemesList1(@Field("tag_word") String tag_word,
                                                   @Field("version") String version);

    @FormUrlEncoded
    @POST("getDIYKeys.php")
    Observable<KeyThemeModel> getDIYKeysList(@Field("identifier") String identifier,
                                             @Field("pack_limit") String pack_limit,
                                             @Field("version") String version);

    @FormUrlEncoded
    @POST("getDIYBackgrounds.php")
    Observable<BackgroundThemeModel> getDIYBackgroundsList(@Field("allData") String allData,
                                                           @Field("version") String version);

    @FormUrlEncoded
    @POST("GetDiyGIF_background.php")
    Observable<GifBackgroundThemeModel> getDiyGIF_backgroundList(@Field("identifier") String identifier,
                                           @Field("pack_limit") String pack_limit,
                                           @Field("version") String version);

    /**
     * The fields are declared as version then density, and callers pass arguments by position, so
     * the first String always lands in version.
     */
    @FormUrlEncoded
    @POST("getEffect.php")
    Observable<EffectThemeModel> getEffectList(@Field("version") String version,
                                               @Field("density") String density);

    @POST("getWallpapers.php")
    Observable<WallpaperCategorymodel> getWallpapersList();

    @FormUrlEncoded
    @POST("getGames.php")
    Observable<GameModel> getGamesList(@Field("identifier") String identifier,
                                             @Field("pack_limit") String pack_limit);

    @FormUrlEncoded
    @POST("getStickerStoreData.php")
    Observable<EmojiModel> getStickerStoreDataList(@Field("identifier") String identifier,
                                       @Field("pack_limit") String pack_limit,
                                       @Field("version") String version);

    @FormUrlEncoded
    @POST("getDIYFont.php")
    Observable<FontFreeModel> getDIYFontList(@Field("version") String version);

    @FormUrlEncoded
    @POST("getCategory.php")
    Observable<CategoryThemeModel> getCategoryList(@Field("version") String version);

    @FormUrlEncoded
    @POST("getColors.php")
    Observable<ColorThemeModel> getColorsList(@Field("version") String version);
}
