package com.seltetra.theme_keyboard.apiservice;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance behind UtilsApi. Responses are parsed by Gson into the Model
 * classes, and calls are returned as RxJava2 Observables, as BaseApiService declares them.
 */
public class RetrofitClient {

    private static Retrofit retrofit = null;

    /**
     * The instance is kept and reused while the same base URL is asked for; a different base URL
     * builds a new one.
     */
    public static Retrofit getClient(String baseUrl) {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
