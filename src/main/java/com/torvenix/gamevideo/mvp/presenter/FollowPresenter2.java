/*
 * Each call sends its parameter map to the video service on the io scheduler. A page of videos
 * reaches the view on the main thread only when the reply's state is "1", otherwise null. A like
 * hands over the raw reply, which is null only on a network error.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;

import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.mvp.contract.FollowContract2;
import com.torvenix.gamevideo.utils.CommonParams;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the videos a player released (user_id), page by page; likes them and reports their play times. */
public class FollowPresenter2 implements FollowContract2.Presenter {

    private final Context context;
    private final FollowContract2.View2 view;

    public FollowPresenter2(Context context, FollowContract2.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getVideoList(Map<String, String> params) {
        GameVideoRetrofit.getService().getReleasedVideos(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.onVideoListLoaded(GVResults.dataOf(result)), error -> view.onVideoListLoaded(null));
    }

    @Override
    public void likeVideo(Map<String, String> params) {
        // The view gets the reply whatever its state and must read that state itself; null stands
        // for a network error.
        GameVideoRetrofit.getService().praiseVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onLikeResult, error -> view.onLikeResult(null));
    }

    @Override
    public void reportPlayTime(int videoId, long seconds) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("video_id", String.valueOf(videoId));
        params.put("play_time", String.valueOf(seconds));
        // Nothing observes the result: the empty consumers drop both the answer and the error, the
        // error so that RxJava's global handler is not reached.
        GameVideoRetrofit.getService().reportPlayTime(params).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
    }
}
