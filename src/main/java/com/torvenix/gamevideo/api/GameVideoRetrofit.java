/*
 * Builds a single GameVideoService on the first getService call and hands that same instance to
 * every later caller.
 */
package com.torvenix.gamevideo.api;

import com.torvenix.chongya.f.HeaderInterceptor;
import com.torvenix.chongya.f.SignInterceptor;
import com.torvenix.resource.ResourceConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the game video presenters: the app's headers and signature, the API
 * domain of the settings.
 */
public final class GameVideoRetrofit {

    private static volatile GameVideoService service;

    private GameVideoRetrofit() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the service exists, the
     * second check inside the lock stops two threads that both passed the first from each building
     * a client, and volatile makes the finished service visible to other threads.
     */
    public static GameVideoService getService() {
        if (service == null) {
            synchronized (GameVideoRetrofit.class) {
                if (service == null) {
                    // Both timeouts are 15 seconds; interceptors run in the order added, so the
                    // sign interceptor gets the request as the header interceptor passed it on.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor())
                            .addInterceptor(new SignInterceptor())
                            .build();
                    // The base URL is read only here, so a later change to the API_DOMAIN property
                    // does not reach the service already built.
                    service = new Retrofit.Builder()
                            .baseUrl(ResourceConfig.getProperty("API_DOMAIN"))
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                            .create(GameVideoService.class);
                }
            }
        }
        return service;
    }
}
