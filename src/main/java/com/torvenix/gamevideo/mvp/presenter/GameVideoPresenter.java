/*
 * Page loads hand the view the reply's data only on state "1" and null otherwise, while likes
 * report through the caller's callback instead of the view. Both requests run on the io scheduler
 * and answer on the main thread.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;

import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.mvp.contract.GameVideoContract;
import com.torvenix.gamevideo.interfaces.OnActionCallback;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads a game's videos page by page and likes or unlikes them. */
public class GameVideoPresenter implements GameVideoContract.Presenter {

    private final Context context;
    private final GameVideoContract.View2 view;

    public GameVideoPresenter(Context context, GameVideoContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getGameVideos(Map<String, String> params) {
        GameVideoRetrofit.getService().getGameVideos(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showVideos(GVResults.dataOf(result)), error -> view.showVideos(null));
    }

    /**
     * The callback has a raw type, so passing the reply to onSuccess is an unchecked call, and
     * this suppresses the warning.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void likeVideo(Map<String, String> params, OnActionCallback callback) {
        GameVideoRetrofit.getService().praiseVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A refused like passes the server's message to onFailure; a network error
                    // passes a fixed message instead.
                    if (GVResults.isSuccess(result)) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result.getMsg());
                    }
                }, error -> callback.onFailure("网络异常"));
    }
}
