/*
 * Declares two Retrofit GET calls that take no parameters and whose paths resolve against the
 * Retrofit instance's base URL. Each returns an unexecuted Call that the caller runs.
 */
package com.fennonor.http;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.fennonor.home.mvp.model.entity.BaseJsonEntity;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MODApiService {

    @GET("api/layout/pages/noRoot")
    Call<BaseJsonEntity> getHomeBannerAndModData();

    @GET("api/layout/pages/modPeacock")
    Call<DataObject<AdvContentData>> advOpen();

}
