package com.melvoto.http;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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
}
