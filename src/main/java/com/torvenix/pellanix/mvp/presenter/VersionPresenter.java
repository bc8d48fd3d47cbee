package com.torvenix.pellanix.mvp.presenter;

import com.cyrebex.bean.MJBDataInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.chongya.basecommons.network.BmLayoutDomainRetrofit;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.mvp.contract.VersionContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Asks for the app's configuration (a failed request answers null, so that the start goes on with
 * the defaults), the newest version and the start advert.
 */
public class VersionPresenter implements VersionContract.Presenter {

    interface VersionApi {
        @FormUrlEncoded
        @POST("api/app/data-info")
        Observable<DataObject<MJBDataInfo>> dataInfo(@Field("channel") String channel, @Field("versionCode") String versionCode);

        @FormUrlEncoded
        @POST("api/app/version")
        Observable<UpdateVersion> checkUpdate(@Field("packageName") String packageName,
                                              @Field("versionName") String versionName, @Field("versionCode") int versionCode);
    }

    interface LayoutApi {
        @GET("api/layout/pages/openPeacock")
        Observable<DataObject<AdvContentData>> openAdvert();
    }

    private final VersionContract.View2 view;

    public VersionPresenter(VersionContract.View2 view) {
        this.view = view;
    }

    @Override
    public void checkVersion(String channel, String versionCode) {
        StoreRetrofit.api(VersionApi.class).dataInfo(channel, versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> onDataInfo(reply.getStatus() == 1 ? reply.getContent() : null),
                        error -> onDataInfo(null));
    }

    private void onDataInfo(MJBDataInfo data) {
        view.onDataInfo(data);
        view.onDataCollected(data);
    }

    @Override
    public void checkVersion(String packageName, String versionName, int versionCode) {
        StoreRetrofit.api(VersionApi.class).checkUpdate(packageName, versionName, versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.onUpdateVersion(result);
                    view.onVersionChecked(result);
                }, error -> {
                });
    }

    @Override
    public void loadAdvContent() {
        BmLayoutDomainRetrofit.Companion.getInstance().getApiService(LayoutApi.class).openAdvert()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> view.onAdvContent(reply.getStatus() == 1 ? reply.getContent() : null),
                        error -> view.onAdvContent(null));
    }
}
