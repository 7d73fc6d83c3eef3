package com.velvetro.android;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the app's server. The system property SERVER_PROPERTY points it at another
 * server, such as the replacement that runs on this machine.
 */
public class RetroClient {

    public static final String SERVER_PROPERTY = "com.velvetro.android.server";
    public static final String ROOT_URL = "http://ads.example/BadgeAd/Android/";

    public static ApiService getApiService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, ROOT_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
