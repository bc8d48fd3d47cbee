/*
 * Builds each request from the common parameters plus its own fields. The list request answers on
 * the main thread and hands the view the data on a successful reply, or null on a failed reply or
 * an error. The two reports run on an io thread and drop both the answer and any error, so
 * watching never waits on them.
 */
package com.torvenix.forum.find.ui.mvp;

import android.content.Context;

import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.utils.CommonParams;
import com.torvenix.gamevideo.api.GameVideoRetrofit;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a video's page of videos (the chosen one first, then the others) and reports what was
 * watched: the seconds of a video and each video viewed.
 */
public class VideoNewPresenter implements VideoNewContract.Presenter {

    /**
     * Sent as page_max on every list request.
     */
    private static final int PAGE_MAX = 10;

    private final Context context;
    private final VideoNewContract.View view;

    public VideoNewPresenter(Context context, VideoNewContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadVideoList(int offset, String videoId) {
        Map<String, String> params = CommonParams.getParams(context);
        // A null id is sent as an empty value rather than left out of the map.
        params.put("video_id", videoId == null ? "" : videoId);
        params.put("page_start", String.valueOf(offset));
        params.put("page_max", String.valueOf(PAGE_MAX));
        FindRetrofit.getService().videoList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.onVideoListLoaded(result.isSuccess() ? result.getData() : null),
                        error -> view.onVideoListLoaded(null));
    }

    @Override
    public void reportPlayTime(int videoId, long seconds) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("video_id", String.valueOf(videoId));
        params.put("play_time", String.valueOf(seconds));
        // Nothing is observed on the main thread, and the empty error handler keeps a failed
        // report from reaching RxJava's global error handler.
        GameVideoRetrofit.getService().reportPlayTime(params).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
    }

    @Override
    public void recordVideoView(int appId, int videoId) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("app_id", String.valueOf(appId));
        params.put("video_id", String.valueOf(videoId));
        GameVideoRetrofit.getService().reportPlayCount(params).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
    }
}
