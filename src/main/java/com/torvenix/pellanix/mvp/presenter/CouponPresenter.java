/*
 * Serves two screens: a coupon package view given to one constructor and a coupon list view given
 * to the other. loadCoupons asks MainPresenter's page-switch endpoint through StoreRetrofit with a
 * plain Retrofit callback. loadCouponList instead goes through CouponApi on WalletClient's shared
 * Retrofit with RxJava, running on the io scheduler and observing on the main thread.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.mvp.contract.CouponContract;
import com.torvenix.pellanix.mvp.model.WalletClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** The coupon package's requests: its page switches, and a tab's coupons by state. */
public class CouponPresenter implements CouponContract.Presenter {

    public interface CouponApi {
        /** state 1 usable, 2 used, 3 expired. */
        @GET("api/coupon/list")
        Flowable<DataObject<List<CashCouponBean>>> coupons(@Query("state") int state, @QueryMap Map<String, Object> params);
    }

    /**
     * Each constructor sets only one of these two fields. Call loadCoupons only on an instance
     * built with a View, and loadCouponList only on one built with a ListView; the other field
     * stays null.
     */
    private CouponContract.View view;
    private CouponContract.ListView listView;

    public CouponPresenter(CouponContract.View view) {
        this.view = view;
    }

    public CouponPresenter(CouponContract.ListView listView) {
        this.listView = listView;
    }

    @Override
    public void loadCoupons(Map<String, Object> params) {
        StoreRetrofit.api(MainPresenter.MainApi.class).pageSwitch(params).enqueue(new Callback<DataObject<PageSwitchBean>>() {
            @Override
            public void onResponse(Call<DataObject<PageSwitchBean>> call, Response<DataObject<PageSwitchBean>> response) {
                // The view is updated only on status 1 with content; a failure or an empty answer
                // leaves it untouched.
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getContent() != null) {
                    view.onPageSwitch(response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<DataObject<PageSwitchBean>> call, Throwable t) {
            }
        });
    }

    /** The coupons of one state, handed to the list view. */
    public void loadCouponList(int state, Map<String, Object> params) {
        // The state goes out as its own query parameter beside the map entries. A status other
        // than 1 and an error both deliver null.
        WalletClient.create(CouponApi.class).coupons(state, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> listView.onCouponsLoaded(reply.getStatus() == 1 ? reply.getContent() : null),
                        error -> listView.onCouponsLoaded(null));
    }
}
