/*
 * Builds a BaseApiService, with a base URL that a system property can override.
 */
package com.seltetra.theme_keyboard.apiservice;

public class UtilsApi {

    public static BaseApiService getAPIService() {
        return RetrofitClient.getClient(System.getProperty("seltetra.api.base", "https://api.example/www/SelteTra/")).create(BaseApiService.class);
    }
}
