/*
 * Drives the recommend feed and its reports. getHomeData fetches one page for a
 * VideoHomeDataRequest and passes its list and user behaviour to the view. The play duration, play
 * count and behaviour reports are sent on io, and their outcomes are ignored. requestExamStatus
 * stores the server's exam answer in DiskCache under "is_exam" plus the user id.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.DiskCache;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.bean.GVHomeBean;
import com.torvenix.gamevideo.bean.VideoHomeDataRequest;
import com.torvenix.gamevideo.mvp.contract.VideoContract;
import com.torvenix.gamevideo.utils.CommonParams;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the recommend list page by page and reports what the user watched. */
public class VideoPresenter implements VideoContract.Presenter {

    private final Context context;
    private final VideoContract.View2 view;

    public VideoPresenter(Context context, VideoContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getHomeData(VideoHomeDataRequest request) {
        GameVideoRetrofit.getService().getHomeVideos(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // When dataOf gives null, both arguments are null, so the view still gets
                    // exactly one showVideos call per request, as it does on error.
                    GVHomeBean page = GVResults.dataOf(result);
                    view.showVideos(page == null ? null : page.getList(), page == null ? null : page.getUser_behaviour());
                }, error -> view.showVideos(null, null));
    }

    @Override
    public void reportPlayDuration(int videoId, long seconds) {
        // Same endpoint and fields as VideoDetailPresenter.reportPlayTime; the seconds are sent as
        // a decimal string, e.g. 30 as "30".
        Map<String, String> params = CommonParams.getParams(context);
        params.put("video_id", String.valueOf(videoId));
        params.put("play_time", String.valueOf(seconds));
        GameVideoRetrofit.getService().reportPlayTime(params).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
    }

    @Override
    public void reportPlayCount(int appId, int videoId) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("app_id", String.valueOf(appId));
        params.put("video_id", String.valueOf(videoId));
        GameVideoRetrofit.getService().reportPlayCount(params).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
    }

    /** A passed exam is kept per user, so the release button opens the release screen. */
    @Override
    public void requestExamStatus() {
        // The id is captured before the request, so the answer is stored under the user who asked,
        // even if the signed-in user changes before it returns.
        long userId = UserManager.getInstance().userId;
        GameVideoRetrofit.getService().getExamStatus(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    String passed = GVResults.dataOf(result);
                    // A null or empty answer leaves any stored value as it was, so this call never
                    // clears a passed state.
                    if (!TextUtils.isEmpty(passed)) {
                        DiskCache.get(context).put("is_exam" + userId, passed);
                    }
                }, e -> { });
    }

    @Override
    public void reportBehaviour(String channel, String videoId) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("channel", channel);
        params.put("video_id", videoId);
        GameVideoRetrofit.getService().reportBehaviour(params).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
    }
}
