/*
 * Builds one FindService on the first getService call and hands that same instance to every later
 * caller. Its client adds HeaderInterceptor and SignInterceptor to each request and waits at most
 * 15 seconds to connect or read. It parses replies with Gson and returns RxJava 2 Flowables.
 */
package com.torvenix.forum.api;

import com.torvenix.chongya.f.HeaderInterceptor;
import com.torvenix.chongya.f.SignInterceptor;
import com.torvenix.resource.ResourceConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the find tab and the forum user's pages: the app's headers and
 * signature, the forum domain of the settings.
 */
public final class FindRetrofit {

    private static volatile FindService service;

    private FindRetrofit() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * service, and the second check inside the lock keeps two threads from both building one.
     */
    public static FindService getService() {
        if (service == null) {
            synchronized (FindRetrofit.class) {
                if (service == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor())
                            .addInterceptor(new SignInterceptor())
                            .build();
                    // The forum domain is read once, here, so a later change to that property does
                    // not reach the service already built.
                    service = new Retrofit.Builder()
                            .baseUrl(ResourceConfig.getProperty("BAMEN_FORUM_DOMAIN"))
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                            .create(FindService.class);
                }
            }
        }
        return service;
    }
}
