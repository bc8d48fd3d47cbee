/*
 * Makes three independent start-up requests, each enqueued with its own Retrofit callback. The
 * configuration and the update check go to the API domain through StoreRetrofit, and the start
 * advert goes to the layout domain client. checkVersion is overloaded: the two-argument form asks
 * for the configuration and the three-argument form for the update. Configuration and advert
 * replies are reduced to their content when the status is 1, and to null otherwise.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.cyrebex.bean.MJBDataInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.chongya.basecommons.network.BmLayoutDomainRetrofit;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.mvp.contract.VersionContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Asks for the app's configuration (a failed request answers null, so that the start goes on with
 * the defaults), the newest version and the start advert.
 */
public class VersionPresenter implements VersionContract.Presenter {

    /**
     * Form-encoded POSTs. Note that versionCode is a string field in dataInfo but an int in
     * checkUpdate.
     */
    interface VersionApi {
        @FormUrlEncoded
        @POST("api/app/data-info")
        Call<DataObject<MJBDataInfo>> dataInfo(@Field("channel") String channel, @Field("versionCode") String versionCode);

        @FormUrlEncoded
        @POST("api/app/version")
        Call<UpdateVersion> checkUpdate(@Field("packageName") String packageName,
                                              @Field("versionName") String versionName, @Field("versionCode") int versionCode);
    }

    /**
     * Served by the layout domain client rather than the API domain.
     */
    interface LayoutApi {
        @GET("api/layout/pages/openPeacock")
        Call<DataObject<AdvContentData>> openAdvert();
    }

    private final VersionContract.View2 view;

    public VersionPresenter(VersionContract.View2 view) {
        this.view = view;
    }

    @Override
    public void checkVersion(String channel, String versionCode) {
        StoreRetrofit.api(VersionApi.class).dataInfo(channel, versionCode).enqueue(new Callback<DataObject<MJBDataInfo>>() {
            @Override
            public void onResponse(Call<DataObject<MJBDataInfo>> call, Response<DataObject<MJBDataInfo>> response) {
                DataObject<MJBDataInfo> reply = response.body();
                // A body, status 1 and its content are all required. Anything else, including a
                // non-2xx reply where Retrofit leaves the body null, becomes null.
                onDataInfo(reply != null && reply.getStatus() == 1 ? reply.getContent() : null);
            }

            @Override
            public void onFailure(Call<DataObject<MJBDataInfo>> call, Throwable t) {
                onDataInfo(null);
            }
        });
    }

    /**
     * Both view callbacks receive the same value, onDataInfo first, so a failure delivers null to
     * both.
     */
    private void onDataInfo(MJBDataInfo data) {
        view.onDataInfo(data);
        view.onDataCollected(data);
    }

    @Override
    public void checkVersion(String packageName, String versionName, int versionCode) {
        StoreRetrofit.api(VersionApi.class).checkUpdate(packageName, versionName, versionCode).enqueue(new Callback<UpdateVersion>() {
            @Override
            public void onResponse(Call<UpdateVersion> call, Response<UpdateVersion> response) {
                // Only a body calls the view, and then two callbacks in turn with the same object;
                // the body is passed on without any status check.
                if (response.body() != null) {
                    view.onUpdateVersion(response.body());
                    view.onVersionChecked(response.body());
                }
            }

            // A failed check calls nothing, so the view hears no answer at all.
            @Override
            public void onFailure(Call<UpdateVersion> call, Throwable t) {
            }
        });
    }

    @Override
    public void loadAdvContent() {
        // The layout domain client is taken from its shared instance on each call.
        BmLayoutDomainRetrofit.Companion.getInstance().getApiService(LayoutApi.class).openAdvert().enqueue(new Callback<DataObject<AdvContentData>>() {
            @Override
            public void onResponse(Call<DataObject<AdvContentData>> call, Response<DataObject<AdvContentData>> response) {
                DataObject<AdvContentData> reply = response.body();
                // Same reduction as the configuration: content only for status 1, null otherwise
                // and on failure.
                view.onAdvContent(reply != null && reply.getStatus() == 1 ? reply.getContent() : null);
            }

            @Override
            public void onFailure(Call<DataObject<AdvContentData>> call, Throwable t) {
                view.onAdvContent(null);
            }
        });
    }
}
