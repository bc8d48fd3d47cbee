/*
 * Builds one shared Retrofit lazily on first use. It has an OkHttp client carrying the header and
 * sign interceptors, Gson conversion and RxJava 2 call adapters, and its base URL is the
 * configured user domain. getInstance keeps the WalletService made through create. Other APIs can
 * call create directly and get services on the same Retrofit, with the same interceptors and base
 * URL.
 */
package com.torvenix.pellanix.mvp.model;

import com.torvenix.chongya.f.HeaderInterceptor;
import com.torvenix.chongya.f.SignInterceptor;
import com.torvenix.resource.ResourceConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The wallet's Retrofit client: the app's header and sign interceptors, Gson, RxJava 2, on the user
 * domain of the settings.
 */
public final class WalletClient {

    private static WalletService service;
    private static Retrofit retrofit;

    private WalletClient() {
    }

    public static synchronized WalletService getInstance() {
        if (service == null) {
            service = create(WalletService.class);
        }
        return service;
    }

    /** A service of the user domain on this client. */
    public static synchronized <T> T create(Class<T> api) {
        // Both methods are synchronized on the class, so the Retrofit is built once even when
        // first calls come from several threads. The base URL setting is read only at that moment,
        // so a later change of it does not reach this client.
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new SignInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ResourceConfig.getValue("BAMEN_USER_DOMAIN"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // A fresh service proxy is made on every call; getInstance is what keeps a single
        // WalletService.
        return retrofit.create(api);
    }
}
