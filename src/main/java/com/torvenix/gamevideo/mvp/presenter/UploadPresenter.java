/*
 * Sends the signed-in user's upload requests and reports each answer to the upload view on the
 * main thread. getUploadInfo fetches the data needed before an upload. publishVideo and
 * releaseVideo share the request built by publish and differ only in which callback hears the
 * result, onPublishResult or onSubmitResult. republishVideo sends fields the caller supplies. A
 * failed request reaches its callback as null, so the view has to treat null as failure.
 */
package com.torvenix.gamevideo.mvp.presenter;

import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.mvp.contract.UploadContract;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Gets the upload keys, publishes an uploaded video, republishes a refused one.
 */
public class UploadPresenter implements UploadContract.Presenter {

    private final UploadContract.UploadContractView view;

    public UploadPresenter(UploadContract.UploadContractView view) {
        this.view = view;
    }

    @Override
    public void getUploadInfo() {
        // Errors end in onUploadInfo(null), so the view gets a single callback for both outcomes.
        GameVideoRetrofit.getService().getUploadInfo(UserManager.getInstance().userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.onUploadInfo(GVResults.dataOf(result)), error -> view.onUploadInfo(null));
    }

    @Override
    public void publishVideo(String videoUrl, String description, String gameName, String gameId, String deviceId,
                             String imageUrl, int width, int height, long duration) {
        publish(videoUrl, description, gameName, gameId, deviceId, imageUrl, width, height, duration)
                .subscribe(view::onPublishResult, error -> view.onPublishResult(null));
    }

    @Override
    public void releaseVideo(String videoUrl, String description, String gameName, String gameId, String deviceId,
                             String imageUrl, int width, int height, long duration) {
        publish(videoUrl, description, gameName, gameId, deviceId, imageUrl, width, height, duration)
                .subscribe(view::onSubmitResult, error -> view.onSubmitResult(null));
    }

    /**
     * Builds the form and returns the Flowable with io subscription and main-thread observation
     * already set, so the two callers only attach their own subscribers; nothing is sent until one
     * of them subscribes.
     */
    private io.reactivex.Flowable<com.torvenix.gamevideo.bean.GVDataObject> publish(String videoUrl, String description,
            String gameName, String gameId, String deviceId, String imageUrl, int width, int height, long duration) {
        Map<String, String> params = new HashMap<>();
        // user_id comes from UserManager here, not from the caller; the numbers are sent as
        // decimal strings, e.g. width 720 becomes "720" and duration 15000 becomes "15000".
        params.put("user_id", String.valueOf(UserManager.getInstance().userId));
        params.put("video_url", videoUrl);
        params.put("title", description);
        params.put("app_name", gameName);
        params.put("app_id", gameId);
        params.put("device_id", deviceId);
        params.put("video_cover_img", imageUrl);
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        params.put("duration", String.valueOf(duration));
        return GameVideoRetrofit.getService().publishVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void republishVideo(Map<String, Object> params) {
        // Each value becomes text through String.valueOf, so 5 is sent as "5" and a null value as
        // the string "null".
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            fields.put(e.getKey(), String.valueOf(e.getValue()));
        }
        // Put after the copy so it replaces any user_id the caller's map held.
        fields.put("user_id", String.valueOf(UserManager.getInstance().userId));
        GameVideoRetrofit.getService().republishVideo(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onSubmitResult, error -> view.onSubmitResult(null));
    }
}
