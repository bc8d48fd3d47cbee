package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.chongya.basecommons.network.RetrofitManager;
import com.torvenix.resource.ResourceConfig;

/** The store presenters' client of the API domain: signed requests, JSON replies. */
final class StoreRetrofit extends RetrofitManager {

    private static final StoreRetrofit API = new StoreRetrofit();

    static <T> T api(Class<T> service) {
        return API.getApiService(service);
    }

    @Override
    public String getBaseUrl() {
        return ResourceConfig.getProperty("API_DOMAIN");
    }
}
