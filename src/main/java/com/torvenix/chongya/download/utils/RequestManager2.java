package com.torvenix.chongya.download.utils;

import com.torvenix.chongya.f.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the downloads; requests carry the app's headers, as the servers ask.
 */
public class RequestManager2 {

    private static final RequestManager2 INSTANCE = new RequestManager2();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new HeaderInterceptor())
            .build();

    public static RequestManager2 getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
