package com.torvenix.pellanix.mvp.model;

import com.torvenix.pellanix.data.cashflow.BillBean;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The user's wallet endpoints on the user domain: bills and coin flow.
 */
public interface WalletService {

    @GET("api/wallet/bill/list")
    Flowable<ModelPageInfo<BillBean>> getBills(@QueryMap Map<String, String> params);

    @GET("api/wallet/flowing/list")
    Flowable<ModelPageInfo<FlowingInfo>> getFlowingList(@QueryMap Map<String, String> params);
}
