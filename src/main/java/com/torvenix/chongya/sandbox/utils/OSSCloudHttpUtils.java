/*
 * Sends two kinds of HTTP requests with OkHttp to the host read from ResourceConfig's API_DOMAIN.
 * One is a form POST reporting an ad display; the other is a GET that fetches temporary upload
 * credentials for game archives. Each call builds its own client with HeaderInterceptor and
 * enqueues the request. The methods therefore return at once, and results arrive on OkHttp's
 * background thread. The ad report only logs its outcome, while initHttpOss hands a GVUploadInfo
 * or null to the given callback.
 */
package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torvenix.chongya.basecommons.utils.AppUtils;
import com.torvenix.chongya.download.utils.SystemUserCache;
import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.chongya.f.HeaderInterceptor;
import com.torvenix.chongya.sandbox.bean.GVUploadInfo;
import com.torvenix.resource.ResourceConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class OSSCloudHttpUtils {

    public static void advShowReport(Context context, String advertiser, String advDisplayStatus , String statisticsNo,String token) {
        Log.i("lxy","statisticsNo = "+statisticsNo);
        Log.i("lxy","userToken = "+(TextUtils.isEmpty(token) ? "empty" : "***"));
        // The token is stored in SystemUserCache before the client and request are built; the log
        // above shows only a masked form of it.
        SystemUserCache.Companion.putToken(token);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .build();

        // All fields are fixed except packageSign, advertiser, advDisplayStatus and statisticsNo.
        // packageSign comes from AppUtils.getKeyStoreMD5 for this context. A null or empty
        // statisticsNo is replaced by "35", since TextUtils.isEmpty covers both.
        FormBody.Builder param = new FormBody.Builder()
                .add("packageName", "com.pellanix.virtual")
                .add("packageSign", AppUtils.INSTANCE.getKeyStoreMD5(context))
                .add("advertisingSpace", String.valueOf(4))
                .add("advertiser", advertiser)
                .add("advDisplayStatus", advDisplayStatus)
                .add("platformId", String.valueOf(1))
                .add("productId", String.valueOf(34))
                .add("statisticsNo", TextUtils.isEmpty(statisticsNo)?"35":statisticsNo)
                .add("terminal", "android");

        // The path is appended directly to API_DOMAIN, so that value must end with a slash for the
        // URL to be well formed.
        Request request = new Request.Builder()
                .url(ResourceConfig.getProperty("API_DOMAIN") + "api/temporary/v1/ad/report")
                .post(param.build()).build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("lxy", "广告上报失败");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.w("lxy", "广告上报成功......................");
                // On a 200 response, string() reads and closes the body; other codes close it
                // unread. A failed call is only logged.
                if (response != null){
                    if (response.body() != null){
                        if (response.code() == 200){
                            Log.w("lxy", "广告上报成功"+response.body().string());
                        } else {
                            response.body().close();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取OSS上传信息
     *
     * @param onClickResultlistener
     */
    public static void initHttpOss(ResultCallback<GVUploadInfo> onClickResultlistener,String userId) {
        // The callback receives null on every path except a reply whose content object parses
        // fully.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .build();


        // userId is concatenated into the query string as given.
        Request request = new Request.Builder()
                .url(ResourceConfig.getProperty("API_DOMAIN") + "api/public/v1/aliyun/oss/get-upload-info?userId="+userId+"&systemModule=GAME_ARCHIVE")
                .get()
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("lxy", "onClickResultlistener--response1" + call);
                if (onClickResultlistener != null){
                    onClickResultlistener.onResult(null);
                }
            }

            @Override
            public void onResponse(Call mCall, Response mResponse) throws IOException {
                Log.w("lxy", "onClickResultlistener--response" + mResponse);
                if (mResponse != null) {
                    if (mResponse.body() != null) {
                        // The body is read once into res; string() also closes it.
                        String res = mResponse.body().string();
                        // the body carries temporary access credentials, so only its length is logged
                        Log.w("lxy", "onClickResultlistener--" + (res == null ? 0 : res.length()));
                        if (!TextUtils.isEmpty(res)) {
                            try {
                                // Expects a JSON object whose content field holds all six
                                // credential strings. getString throws when any is missing, and
                                // the catch below then reports null. For example, a reply without
                                // gameArchiveUploadPath yields null, not a partial GVUploadInfo.
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject.has("content")) {
                                    JSONObject entityData = jsonObject.getJSONObject("content");
                                    String accessKeyId = entityData.getString("accessKeyId");
                                    String accessKeySecret = entityData.getString("accessKeySecret");
                                    String securityToken = entityData.getString("securityToken");
                                    String expiration = entityData.getString("expiration");
                                    String gameArchiveBucket = entityData.getString("gameArchiveBucket");
                                    String gameArchiveUploadPath = entityData.getString("gameArchiveUploadPath");
                                    GVUploadInfo data = new GVUploadInfo();
                                    data.setAccessKeyId(accessKeyId);
                                    data.setAccessKeySecret(accessKeySecret);
                                    data.setExpiration(expiration);
                                    data.setSecurityToken(securityToken);
                                    data.setGameArchiveBucket(gameArchiveBucket);
                                    data.setGameArchiveUploadPath(gameArchiveUploadPath);
                                    if (onClickResultlistener != null){
                                        onClickResultlistener.onResult(data);
                                    }
                                }else{
                                    if (onClickResultlistener != null){
                                        onClickResultlistener.onResult(null);
                                    }
                                }
                            } catch (Exception e) {
                                if (onClickResultlistener != null){
                                    onClickResultlistener.onResult(null);
                                }
                            }
                        }else{
                            if (onClickResultlistener != null){
                                onClickResultlistener.onResult(null);
                            }
                        }
                    }
                }
            }
        });
    }

}
