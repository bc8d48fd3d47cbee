/*
 * Builds one Retrofit proxy of AtService on first use and returns that same instance to every
 * later caller. OkHttp runs application interceptors in the order they are added, so the header
 * interceptor handles each request before the sign interceptor does. Replies are parsed by Gson
 * and returned as RxJava 2 Flowables.
 */
package com.melvoto.http;

import com.torvenix.chongya.f.HeaderInterceptor;
import com.torvenix.chongya.f.SignInterceptor;
import com.torvenix.resource.ResourceConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The trading Retrofit client: the app's header and sign interceptors, Gson, RxJava 2, on the API
 * domain of the settings.
 */
public final class HttpClient {

    private static AtService service;

    private HttpClient() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and each build a
     * client. API_DOMAIN is read only when the service is first built, so a later change to that
     * setting does not reach the cached service.
     */
    public static synchronized AtService getInstance() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new SignInterceptor())
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(ResourceConfig.getValue("API_DOMAIN"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AtService.class);
        }
        return service;
    }
}
