/*
 * Fetches VIP centre data with RxJava on the io scheduler and delivers it on the main thread. It
 * also clears a privilege's red point through the "my" tab's API, without waiting for the reply.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.torvenix.pellanix.data.cashflow.VipPricilegeBean;
import com.torvenix.pellanix.mvp.contract.VipContract;
import com.torvenix.pellanix.mvp.model.WalletClient;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The VIP centre's requests on the user domain. */
public class VipCenterPresenter implements VipContract.Presenter {

    public interface VipApi {
        @GET("api/vip/center")
        Flowable<VipPricilegeBean> vipInfo(@QueryMap Map<String, String> params);
    }

    private final VipContract.View view;

    public VipCenterPresenter(VipContract.View view) {
        this.view = view;
    }

    @Override
    public void requestVipInfo(Map<String, String> params) {
        // A stream error gives the view an empty VipPricilegeBean, so showVipInfo is called with a
        // bean on both paths.
        WalletClient.create(VipApi.class).vipInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showVipInfo, error -> view.showVipInfo(new VipPricilegeBean()));
    }

    /** The privilege's red point is one of the "my" tab's, cleared as the tab clears its others. */
    @Override
    public void markPrivilegeRead(Context context, String code) {
        // There is no observeOn here, because nothing is sent to the UI. The call uses SignUtils'
        // public parameters, and both its reply and any error are discarded.
        WalletClient.create(MyPresenter.MyApi.class).clearRedPoint(code, SignUtils.getPublicParams(context))
                .subscribeOn(Schedulers.io())
                .subscribe(reply -> {
                }, error -> {
                });
    }
}
