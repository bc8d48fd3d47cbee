/*
 * Two screens share this presenter: the user-comments constructor sets only commentView, while the
 * video constructor sets context and view and schedules the view's setup. Every video-side request
 * starts from the common parameters built from context and adds its own keys, which replace any
 * common key of the same name. Loads turn any reply whose state is not "1" into null for the view.
 * Sends go through act, which splits the outcome into onSuccess or onFailure on the main thread.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.interfaces.OnActionCallback;
import com.torvenix.gamevideo.mvp.contract.GVCommentContract;
import com.torvenix.gamevideo.utils.CommonParams;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a video's comments and sends comments, replies and praises as the signed-in user.
 */
public class GVCommentPresenter implements GVCommentContract.Presenter, GVCommentContract.CommentPresenter {

    private Context context;
    private GVCommentContract.View view;
    private GVCommentContract.CommentView commentView;

    /** For the list of comments a user wrote. */
    public GVCommentPresenter(GVCommentContract.CommentView commentView) {
        this.commentView = commentView;
    }

    /** The view sets up its lists once its creation is over (it binds its views after this). */
    public GVCommentPresenter(Context context, GVCommentContract.View view) {
        this.context = context;
        this.view = view;
        // Posting to the main looper runs setupAdapters on the main thread once the current
        // message finishes, even if the presenter is built on another thread.
        new Handler(Looper.getMainLooper()).post(view::setupAdapters);
    }

    @Override
    public void fetchComments(String videoId, int start, int size) {
        // Example: videoId "42", start 0 and size 20 send video_id=42, start=0 and size=20 on top
        // of the common parameters.
        Map<String, String> params = CommonParams.getParams(context);
        params.put("video_id", videoId);
        params.put("start", String.valueOf(start));
        params.put("size", String.valueOf(size));
        GameVideoRetrofit.getService().getComments(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.onCommentsLoaded(GVResults.dataOf(result)), error -> view.onCommentsLoaded(null));
    }

    @Override
    public void loadComments(Map<String, String> params) {
        // Unlike fetchComments, the caller supplies the whole map, including any common parameters
        // it needs.
        GameVideoRetrofit.getService().getUserComments(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> commentView.showComments(GVResults.dataOf(result)), error -> commentView.showComments(null));
    }

    @Override
    public void sendComment(String videoId, String content, String touids, String deviceInfo,
                            OnActionCallback<GVDataObject> callback) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("video_id", videoId);
        params.put("content", content);
        params.put("touids", touids);
        params.put("device_info", deviceInfo);
        // All three senders share act, so success and failure reach the callback in the same way.
        act(GameVideoRetrofit.getService().sendComment(params), callback);
    }

    @Override
    public void sendReply(String commentId, String content, String replyToUserId, String touids, String deviceInfo,
                          OnActionCallback<GVDataObject> callback) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("comment_id", commentId);
        params.put("content", content);
        params.put("to_user_id", replyToUserId);
        params.put("touids", touids);
        params.put("device_info", deviceInfo);
        act(GameVideoRetrofit.getService().sendReply(params), callback);
    }

    @Override
    public void praise(String commentId, String replyId, String flag, OnActionCallback<GVDataObject> callback) {
        Map<String, String> params = CommonParams.getParams(context);
        params.put("comment_id", commentId);
        // The key is sent even when replyId is empty, so a praise of the comment itself still
        // carries reply_id.
        params.put("reply_id", replyId);
        params.put("flag", flag);
        act(GameVideoRetrofit.getService().praiseComment(params), callback);
    }

    /** A refused request or a failed one goes to onFailure with the server's message, if any. */
    private static void act(Flowable<GVDataObject> request, OnActionCallback<GVDataObject> callback) {
        // Trace: a reply with state "0" and msg "too short" calls onFailure("too short"); a null
        // reply or a network error calls onFailure(""), so callers get an empty message rather
        // than null.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (GVResults.isSuccess(result)) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result == null ? "" : result.getMsg());
                    }
                }, error -> callback.onFailure(""));
    }
}
