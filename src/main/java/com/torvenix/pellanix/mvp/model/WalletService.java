/*
 * Declares the wallet endpoints as a Retrofit interface whose relative paths resolve against the
 * base URL of the client that creates it, here WalletClient. The GET methods put each map entry
 * into the query string. The two recharge POSTs and applyRebate send their maps as form fields
 * instead. Every method returns an RxJava 2 Flowable, so nothing is sent until it is subscribed
 * to, and Gson turns the body into the declared bean.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.cashflow.NewYearBean;
import com.torvenix.pellanix.data.cashflow.PayAisleInfoBean;
import com.torvenix.pellanix.data.model.gift.UserGiftBagInfo;
import com.torvenix.pellanix.data.model.rebate.RebateApplyBean;
import com.torvenix.pellanix.data.model.rebate.RebateApplyRecordBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The user's wallet endpoints on the user domain: bills, coin flow, recharge, gifts, rebates.
 */
public interface WalletService {

    /**
     * Used by BillPresenter, which treats a page whose status is not 1 the same as a failed
     * request.
     */
    @GET("api/wallet/bill/list")
    Flowable<ModelPageInfo<BillBean>> getBills(@QueryMap Map<String, String> params);

    @GET("api/wallet/flowing/list")
    Flowable<ModelPageInfo<FlowingInfo>> getFlowingList(@QueryMap Map<String, String> params);

    @GET("api/wallet/pay/channels")
    Flowable<JokePayChannelBean> getPayChannels(@QueryMap Map<String, String> params);

    /**
     * The only endpoint here that takes no parameters.
     */
    @GET("api/wallet/recharge/activity")
    Flowable<NewYearBean> getRechargeActivity();

    @GET("api/wallet/recharge/switch")
    Flowable<PayAisleInfoBean> getPaySwitches(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/wallet/recharge/order")
    Flowable<DataObject<String>> createRechargeOrder(@FieldMap Map<String, String> body);

    /**
     * Same form body and status-wrapped string reply as createRechargeOrder.
     */
    @FormUrlEncoded
    @POST("api/wallet/recharge/paid")
    Flowable<DataObject<String>> rechargePaid(@FieldMap Map<String, String> body);

    @GET("api/wallet/gift/list")
    Flowable<ModelPageInfo<UserGiftBagInfo>> getUserGifts(@QueryMap Map<String, String> params);

    @GET("api/wallet/rebate/records")
    Flowable<RebateApplyRecordBean> getRebateRecords(@QueryMap Map<String, String> params);

    /** The apps the user may apply for a rebate of. */
    @GET("api/wallet/rebate/apps")
    Flowable<RebateApplyBean> getRebateApps(@QueryMap Map<String, String> params);

    /** Applies for the rebate of an app (appId); the application joins the rebate records. */
    @FormUrlEncoded
    @POST("api/wallet/rebate/apply")
    Flowable<DataObject<Object>> applyRebate(@FieldMap Map<String, String> body);
}
