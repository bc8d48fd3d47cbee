/*
 * One presenter backs two screens: the first constructor sets only the fans-and-follow view, and
 * the second sets only the follow-list view and the context, so each instance serves the calls of
 * its own view. Loads run on the io scheduler and land on the main thread, and a list reaches its
 * view only on state "1", otherwise as null. Follow changes and likes pass the raw reply through,
 * with null only for a network error. Play times are sent without waiting for an answer.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;

import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.mvp.contract.FollowContract;
import com.torvenix.gamevideo.mvp.contract.FollowContract2;
import com.torvenix.gamevideo.utils.CommonParams;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a user's follows (state 1) or fans (state 0), and follows or unfollows a user; for the
 * follow list, the videos of the followed authors, their likes and play times.
 */
public class FollowPresenter implements FollowContract.Presenter, FollowContract2.Presenter {

    private final FollowContract.View2 view;
    private final FollowContract2.View2 listView;
    /**
     * Set only by the list-view constructor; the play-time report builds its common parameters
     * from it.
     */
    private Context context;

    public FollowPresenter(FollowContract.View2 view) {
        this.view = view;
        this.listView = null;
    }

    public FollowPresenter(Context context, FollowContract2.View2 listView) {
        this.context = context;
        this.view = null;
        this.listView = listView;
    }

    @Override
    public void getFansList(Map<String, String> params) {
        GameVideoRetrofit.getService().getFansList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showFansList(GVResults.dataOf(result)), error -> view.showFansList(null));
    }

    @Override
    public void changeFollowState(Map<String, String> params) {
        // The view gets the raw reply, so it reads the state itself; null means the request never
        // completed.
        GameVideoRetrofit.getService().changeFollowState(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showFollowResult, error -> view.showFollowResult(null));
    }

    @Override
    public void loadFollowList(Map<String, String> params) {
        GameVideoRetrofit.getService().getFollowVideos(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listView.onFollowListLoaded(GVResults.dataOf(result)), error -> listView.onFollowListLoaded(null));
    }

    @Override
    public void likeVideo(Map<String, String> params) {
        GameVideoRetrofit.getService().praiseVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listView::onLikeResult, error -> listView.onLikeResult(null));
    }

    @Override
    public void uploadPlayDuration(int videoId, long seconds) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("video_id", String.valueOf(videoId));
        params.put("play_time", String.valueOf(seconds));
        // Errors are swallowed so RxJava does not hand them to its global error handler; nothing
        // is shown either way.
        GameVideoRetrofit.getService().reportPlayTime(params).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
    }
}
