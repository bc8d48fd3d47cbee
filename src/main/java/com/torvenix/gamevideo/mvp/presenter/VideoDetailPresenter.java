/*
 * Serves the video page: loads one video's details, posts comments, toggles praise and follow, and
 * sends play-time and download reports. Detail and comment results go to the view on the main
 * thread, or null on error. Praise and follow go through act, which answers the caller's
 * OnActionCallback instead, so each button can react on its own. The two reports run on io with no
 * main-thread step and drop both result and error, so nothing on screen waits for them.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;

import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.interfaces.OnActionCallback;
import com.torvenix.gamevideo.mvp.contract.VideoDetailContract;
import com.torvenix.gamevideo.utils.CommonParams;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a video for its own page and sends what the user does there.
 */
public class VideoDetailPresenter implements VideoDetailContract.VideoDetailPresenterContract {

    /**
     * Used only to build the common request parameters for the two reports.
     */
    private final Context context;
    private final VideoDetailContract.VideoDetailView view;

    public VideoDetailPresenter(Context context, VideoDetailContract.VideoDetailView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getVideoDetails(Map<String, String> params) {
        GameVideoRetrofit.getService().getVideoDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.onVideoDetailsLoaded(GVResults.dataOf(result)), error -> view.onVideoDetailsLoaded(null));
    }

    /** A refused comment is answered with the server's message too; only a failed request gives null. */
    @Override
    public void sendComment(Map<String, String> params) {
        GameVideoRetrofit.getService().sendComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onCommentPosted, error -> view.onCommentPosted(null));
    }

    @Override
    public void praise(Map<String, String> params, OnActionCallback callback) {
        act(GameVideoRetrofit.getService().praiseVideo(params), callback);
    }

    @Override
    public void follow(Map<String, String> params, OnActionCallback callback) {
        act(GameVideoRetrofit.getService().changeFollowState(params), callback);
    }

    @Override
    public void reportDownload(long userId, int videoId, String appId) {
        // CommonParams supplies the shared fields and the ids are added on top; videoId 42 is sent
        // as "42".
        Map<String, String> params = CommonParams.getParams(context);
        params.put("video_id", String.valueOf(videoId));
        params.put("app_id", appId);
        GameVideoRetrofit.getService().reportDownload(params).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
    }

    @Override
    public void reportPlayTime(int videoId, long seconds) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("video_id", String.valueOf(videoId));
        params.put("play_time", String.valueOf(seconds));
        // Sends the same video_id and play_time fields as VideoPresenter.reportPlayDuration, to
        // the same endpoint.
        GameVideoRetrofit.getService().reportPlayTime(params).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
    }

    @SuppressWarnings("unchecked")
    private static void act(Flowable<? extends GVDataObject> request, OnActionCallback callback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Success is whatever GVResults.isSuccess accepts; otherwise the server's
                    // message is passed on, or an empty string when there is no result. A request
                    // error also gives an empty string, so a callback can't tell a network failure
                    // from a refusal that had no message.
                    if (GVResults.isSuccess(result)) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result == null ? "" : result.getMsg());
                    }
                }, error -> callback.onFailure(""));
    }
}
