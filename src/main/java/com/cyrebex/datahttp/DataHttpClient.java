package com.cyrebex.datahttp;

import com.cyrebex.bean.MJBDataInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.chongya.basecommons.network.RetrofitManager;
import com.torvenix.resource.ResourceConfig;

import java.io.IOException;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The data-collection client of the API domain: the app's configuration for a channel and version. */
public class DataHttpClient extends RetrofitManager {

    interface Api {
        @FormUrlEncoded
        @POST("api/app/data-info")
        Call<DataObject<MJBDataInfo>> dataInfo(@Field("channel") String channel, @Field("versionCode") String versionCode);
    }

    private static final DataHttpClient INSTANCE = new DataHttpClient();

    public static DataHttpClient getInstance() {
        return INSTANCE;
    }

    @Override
    public String getBaseUrl() {
        return ResourceConfig.getProperty("API_DOMAIN");
    }

    /** The configuration, asked when subscribed to; a refused or failed request ends in an error. */
    public Observable<MJBDataInfo> getMjbDataInfo(String channel, String versionCode) {
        return Observable.fromCallable(() -> {
            DataObject<MJBDataInfo> reply = getApiService(Api.class).dataInfo(channel, versionCode).execute().body();
            if (reply == null || reply.getStatus() != 1 || reply.getContent() == null) {
                throw new IOException("no configuration");
            }
            return reply.getContent();
        });
    }
}
