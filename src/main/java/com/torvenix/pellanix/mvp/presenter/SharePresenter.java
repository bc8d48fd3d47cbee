/*
 * Builds the store share requests and turns every outcome into one view callback posted through a
 * single Handler on the main looper. publishShare, updateShare, shareApp and updateShareApp each
 * start from fields and add their own keys. Each then hands its call to send, which turns a reply
 * or a failure into an AppShareResult that carries the package name. getUploadInfo uses the same
 * posting pattern but never gives the view null.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.appshare.AppShareResult;
import com.torvenix.pellanix.data.model.appinfo.UploadInfo;
import com.torvenix.pellanix.http.StoreShareService;
import com.torvenix.pellanix.mvp.contract.ShareContract2;

import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Requests of the share screens; each answer reaches the view on the main thread. */
public class SharePresenter implements ShareContract2.Presenter {

    private final ShareContract2.View view;
    /**
     * Every view call is posted through this handler, so the view is touched only on the main
     * looper's thread, whatever thread the callback ran on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public SharePresenter(ShareContract2.View view) {
        this.view = view;
    }

    @Override
    public void getUploadInfo(long userId, String systemModule) {
        StoreShareService.get().uploadInfo(userId, systemModule).enqueue(new Callback<UploadInfo>() {
            @Override
            public void onResponse(Call<UploadInfo> call, Response<UploadInfo> response) {
                UploadInfo info = response.body();
                // A missing body becomes an empty UploadInfo, so the view gets the same type for a
                // reply, an empty reply and a failure.
                main.post(() -> view.onUploadInfo(info != null ? info : new UploadInfo()));
            }

            @Override
            public void onFailure(Call<UploadInfo> call, Throwable t) {
                main.post(() -> view.onUploadInfo(new UploadInfo()));
            }
        });
    }

    /** The user, the app and the uploaded files of a share, as the request's fields. */
    private static Map<String, Object> fields(Context context, AppShareInfo info) {
        // appId and size are added as they are, while the text fields go through put, which skips
        // nulls, so an absent text value leaves its key out of the request.
        Map<String, Object> map = SignUtils.getUserParams(context);
        map.put("appId", info.getAppId());
        put(map, "packageName", info.getPackageName());
        put(map, "name", info.getName());
        put(map, "version", info.getVersion());
        put(map, "versionCode", info.getVersionCode());
        map.put("size", info.getSize());
        put(map, "identification", info.getIdentification());
        put(map, "introduction", info.getIntroduction());
        put(map, "features", info.getFeatures());
        put(map, "updateContent", info.getUpdateContent());
        put(map, "icon", info.getUploadImgIcon());
        put(map, "apkKey", info.getApkObjectKey());
        // The uploaded image keys travel as one comma-separated string: keys a1 and b2 become
        // "a1,b2". With no list, the images key is left out.
        if (info.getUploadImgKeys() != null) {
            map.put("images", TextUtils.join(",", info.getUploadImgKeys()));
        }
        return map;
    }

    /**
     * Adds the pair only for a non-null value; an empty string is still added.
     */
    private static void put(Map<String, Object> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Shared reply handling of the four share requests. packageName is copied into the result on
     * every path, success or failure.
     */
    private void send(Call<DataObject<Long>> call, String packageName) {
        call.enqueue(new Callback<DataObject<Long>>() {
            @Override
            public void onResponse(Call<DataObject<Long>> call, Response<DataObject<Long>> response) {
                DataObject<Long> body = response.body();
                // Success needs a body, status 1 and non-null content together. For example,
                // status 1 with null content still counts as a failure.
                boolean ok = body != null && body.getStatus() == 1 && body.getContent() != null;
                // With no body the message is the empty string. The id is 0 whenever ok is false,
                // so a reader of the result has to check the flag, not the id.
                AppShareResult result = new AppShareResult(ok, body == null ? "" : body.getMsg(),
                        ok ? body.getContent() : 0, packageName);
                main.post(() -> view.onShareResult(result));
            }

            @Override
            public void onFailure(Call<DataObject<Long>> call, Throwable t) {
                // A transport failure gives the same shape as a refused reply, but with an empty
                // message rather than the throwable's text.
                main.post(() -> view.onShareResult(new AppShareResult(false, "", 0, packageName)));
            }
        });
    }

    @Override
    public void publishShare(Context context, String userKey, AppShareInfo shareInfo) {
        Map<String, Object> map = fields(context, shareInfo);
        // Only publishing sends userKey, and only when it is non-null.
        put(map, "userKey", userKey);
        send(StoreShareService.get().publish(map), shareInfo.getPackageName());
    }

    @Override
    public void updateShare(Context context, AppShareInfo shareInfo, List<String> removedImgKeys) {
        Map<String, Object> map = fields(context, shareInfo);
        // Removed image keys are joined with commas like images; a null or empty list leaves
        // removedImages out entirely.
        if (removedImgKeys != null && !removedImgKeys.isEmpty()) {
            map.put("removedImages", TextUtils.join(",", removedImgKeys));
        }
        send(StoreShareService.get().update(map), shareInfo.getPackageName());
    }

    @Override
    public void shareApp(Context context, AppShareInfo shareInfo) {
        // shareApp and updateShareApp send fields unchanged and differ only in which service call
        // they use.
        send(StoreShareService.get().upgrade(fields(context, shareInfo)), shareInfo.getPackageName());
    }

    @Override
    public void updateShareApp(Context context, AppShareInfo shareInfo) {
        send(StoreShareService.get().updateUpgrade(fields(context, shareInfo)), shareInfo.getPackageName());
    }
}
