/*
 * Lazily builds one Retrofit-backed ApiService and hands the same instance to every caller.
 */
package com.torvenix.cloudphone.network;

import com.torvenix.cloudphone.BmApplication;
import com.torvenix.cloudphone.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the backend whose base URL is the api_base_url setting.
 */
public class ApiManager {

    private static ApiManager instance;
    private final ApiService api;

    /**
     * A connect times out after 10 s and a read after 30 s. The base URL is read from a string
     * resource through the application instance, so that instance must exist before the first
     * getInstance; Retrofit rejects a base URL not ending in "/". The RxJava2 adapter lets
     * ApiService methods return Observables.
     */
    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(BmApplication.getInstance().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized, so two threads making the first call at once cannot build two clients.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public ApiService getApi() {
        return api;
    }
}
