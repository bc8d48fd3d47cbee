package com.melvoto.http;

import com.melvoto.mvp.bean.AccountInfoBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.CopyWriteBean;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.AtMessage;
import com.melvoto.mvp.bean.BmBiAccoutBean;
import com.melvoto.mvp.bean.CommodityBean;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.pellanix.basecommonlib.entity.ReportShareBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The trading server's endpoints, on the API domain.
 */
public interface AtService {

    @GET("api/transaction/game/list")
    Flowable<AtDataObject<List<GameEntity>>> getGameList(@QueryMap Map<String, Object> params);

    @GET("api/transaction/game/search")
    Flowable<AtDataObject<List<GameEntity>>> searchGameList(@QueryMap Map<String, Object> params);

    @GET("api/transaction/childUser/list")
    Flowable<AtDataObject<List<TrumpetEntity>>> getChildAccounts(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/transaction/childUser/bind")
    Flowable<AtDataObject<Object>> bindChildAccount(@Field("childUserId") String childUserId,
                                                    @Field("statisticsNo") String statisticsNo);

    @GET("api/transaction/goods/purchase")
    Flowable<AtDataObject<TransactionDetailsBean>> getPurchaseDetails(@QueryMap Map<String, Object> params);

    @GET("api/transaction/goods/sale")
    Flowable<AtDataObject<TransactionDetailsBean>> getInSaleDetails(@QueryMap Map<String, Object> params);

    @GET("api/transaction/goods/audit")
    Flowable<AtDataObject<TransactionDetailsBean>> getAuditDetails(@QueryMap Map<String, Object> params);

    @GET("api/transaction/goods/sold")
    Flowable<AtDataObject<TransactionDetailsBean>> getSoldDetails(@QueryMap Map<String, Object> params);

    @GET("api/transaction/goods/offShelf")
    Flowable<AtDataObject<TransactionDetailsBean>> getOffShelfDetails(@QueryMap Map<String, Object> params);

    @GET("api/transaction/cancel/reasons")
    Flowable<AtDataObject<List<ReportShareBean>>> getCancelReasons();

    @FormUrlEncoded
    @POST("api/transaction/goods/cancelSale")
    Flowable<AtDataObject<Object>> cancelSale(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/transaction/goods/cancelAudit")
    Flowable<AtDataObject<Object>> cancelAudit(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/transaction/goods/price")
    Flowable<AtDataObject<Object>> updatePrice(@FieldMap Map<String, Object> params);

    /** Puts a sub-account up for sale; it goes to audit. The content is the new goods id. */
    @FormUrlEncoded
    @POST("api/transaction/goods/sell")
    Flowable<AtDataObject<Integer>> sell(@FieldMap Map<String, Object> params);

    /** The user's coin balance. */
    @GET("api/transaction/user/bmb")
    Flowable<AtDataObject<BmBiAccoutBean>> getBmbAccount();

    @GET("api/transaction/goods/details")
    Flowable<AtDataObject<CommodityBean>> getCommodityDetail(@Query("goodsId") String goodsId);

    /** Opens an unpaid payment order for the goods; the content is the order number. */
    @FormUrlEncoded
    @POST("api/transaction/order/create")
    Flowable<AtDataObject<String>> createPayOrder(@Field("goodsId") String goodsId, @Field("totalAmount") String totalAmount);

    /** Buys the goods with the paid order (if any) and the coin balance; the content is the order number. */
    @FormUrlEncoded
    @POST("api/transaction/goods/buy")
    Flowable<AtDataObject<String>> buyGoods(@Field("goodsId") String goodsId, @Field("orderNo") String orderNo);

    @FormUrlEncoded
    @POST("api/transaction/activity/returnBmd")
    Flowable<AtDataObject<Object>> returnBmd(@FieldMap Map<String, Object> params);

    /** The user's trade records of a status: 1 bought, 2 on sale, 3 in audit, 4 sold, 5 off the shelf. */
    @GET("api/transaction/records")
    Flowable<AtDataObject<List<AtHomeBean>>> getRecords(@QueryMap Map<String, Object> params);

    /** The trading tab's goods: type sale or clinch, optional gameId and sort. */
    @GET("api/transaction/goods/list")
    Flowable<AtDataObject<List<AtHomeBean>>> getGoodsList(@QueryMap Map<String, Object> params);

    @GET("api/transaction/user/account")
    Flowable<AtDataObject<AccountInfoBean>> getAccountInfo();

    /** The trading notices, in the reply envelope itself. */
    @GET("api/transaction/copywrite")
    Flowable<CopyWriteBean> getCopyWrite();

    /** A trade activity's settings (name to text), by activityCode. */
    @GET("api/transaction/activity/config")
    Flowable<AtDataObject<Map<String, String>>> getActivityConfig(@QueryMap Map<String, Object> params);

    /** Rates goods: goodsId, star (1 to 5). */
    @FormUrlEncoded
    @POST("api/transaction/goods/score")
    Flowable<AtMessage> submitScore(@FieldMap Map<String, Object> params);
}
