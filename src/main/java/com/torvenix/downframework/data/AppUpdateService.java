package com.torvenix.downframework.data;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.downframework.data.entity.AppInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The API domain's update check: of the installed apps ("package:versionCode:versionName", comma
 * separated), those with a newer version, as apps to download.
 */
public interface AppUpdateService {

    @FormUrlEncoded
    @POST("api/app/checkUpdate")
    Call<DataObject<List<AppInfo>>> checkUpdate(@Field("packages") String packages);
}
