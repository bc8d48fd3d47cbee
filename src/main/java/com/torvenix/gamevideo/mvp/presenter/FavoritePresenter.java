/*
 * Three separate server calls share one pattern: each request runs on the io scheduler, and all
 * but the play-time report answer the view on the main thread. A liked-videos page reaches the
 * view only when the reply's state is "1"; any other reply, or a network error, gives the view
 * null. Likes are passed through raw.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;

import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.mvp.contract.FavoriteContract;
import com.torvenix.gamevideo.utils.CommonParams;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the videos the user liked, page by page; likes them and reports their play times. */
public class FavoritePresenter implements FavoriteContract.Presenter {

    private final Context context;
    private final FavoriteContract.View2 view;

    public FavoritePresenter(Context context, FavoriteContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadFavoriteList(Map<String, String> params) {
        GameVideoRetrofit.getService().getLikedVideos(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.onFavoriteListLoaded(GVResults.dataOf(result)), error -> view.onFavoriteListLoaded(null));
    }

    @Override
    public void likeVideo(Map<String, String> params) {
        // The whole reply reaches onLikeResult whatever its state, so the view reads the state
        // itself; only a network error turns into null.
        GameVideoRetrofit.getService().praiseVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onLikeResult, error -> view.onLikeResult(null));
    }

    @Override
    public void reportWatchTime(int videoId, long seconds) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("video_id", String.valueOf(videoId));
        params.put("play_time", String.valueOf(seconds));
        // Nothing is shown, so there is no hop to the main thread; the empty error consumer keeps
        // RxJava from passing the error to its global handler.
        GameVideoRetrofit.getService().reportPlayTime(params).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
    }
}
