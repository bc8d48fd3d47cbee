/*
 * Presenter for one post page, fixed at construction to a topicId. Each method starts one request,
 * through TopicApi, ForumApi or the Retrofit service with RxJava for following, and routes the
 * answer to a TopicDataCallback method. Nothing is cached between calls. The @Override methods
 * serve the row actions of the mvp TopicPresenter interface. Some methods lean on others:
 * refreshBoard reruns loadTopic, replyComment runs openReply, and a "hot" changeState reloads the
 * hot comments. view is final and never cleared, and no callback checks it.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.api.forum.TopicApi;
import com.pellanix.forum.http.bean.forum.Comment;
import com.pellanix.forum.http.bean.forum.CommentsInfo;
import com.pellanix.forum.http.bean.forum.ModelInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.RewardRecordBean;
import com.pellanix.forum.ui.view.TopicDataCallback;
import com.torvenix.gamevideo.api.GameVideoRetrofit;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The post page's presenter: loads the post, its comments, hot comments and tips, and carries
 * out the page's and its rows' actions, handing each answer to the page.
 */
public class TopicPresenter implements com.pellanix.forum.ui.mvp.presenter.TopicPresenter {

    /**
     * Used by loadTopic, loadRewardRecords, loadComments, checkReplyPermission and the hot reload
     * in changeState; loadHotComments and the row actions take their own ids.
     */
    private final String topicId;
    private final Context context;
    private final TopicDataCallback view;

    public TopicPresenter(String topicId, Context context, TopicDataCallback view) {
        this.topicId = topicId;
        this.context = context;
        this.view = view;
    }

    public void loadTopic() {
        TopicApi.getTopic(context, topicId, new ApiCallback<ModelInfo>() {
            @Override
            public void onSuccess(ModelInfo data) {
                // The post counts as loaded only on SUCCESS with a non-empty show_modelData_list.
                // A SUCCESS with an empty list still reaches onTopicLoadFailed, with the state as
                // a string and the server's msg. A failed request goes to onNetworkError instead.
                if (data.state == ApiCode.SUCCESS && data.show_modelData_list != null
                        && !data.show_modelData_list.isEmpty()) {
                    view.onTopicLoaded(data);
                } else {
                    view.onTopicLoadFailed(String.valueOf(data.state), data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onNetworkError(msg);
            }
        });
    }

    public void loadRewardRecords() {
        // Asks for the first 10 tip records (offset 0). A refusal, an empty or null list and a
        // failed request all end in onRewardRecordsEmpty.
        ForumApi.getRewardRecords(context, topicId, "1", "", 0, 10, new ApiCallback<RewardRecordBean>() {
            @Override
            public void onSuccess(RewardRecordBean data) {
                if (data.state == ApiCode.SUCCESS && data.data != null && !data.data.isEmpty()) {
                    view.onRewardRecordsLoaded(data);
                } else {
                    view.onRewardRecordsEmpty(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onRewardRecordsEmpty(msg);
            }
        });
    }

    /**
     * The parameter hides the field; changeState passes the field. Only a success with non-null
     * data reaches the view; any other answer or a failed request leaves the view untouched.
     */
    public void loadHotComments(String topicId) {
        TopicApi.getHotComments(context, topicId, new ApiCallback<CommentsInfo>() {
            @Override
            public void onSuccess(CommentsInfo data) {
                if (data.state == ApiCode.SUCCESS && data.data != null) {
                    view.onHotCommentsLoaded(data);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /** A page of comments; filter "0" all, "1" the author's; with a commentId, the page holding it. */
    public void loadComments(String commentId, String filter, String order, int offset, int count) {
        // A null commentId is sent as "".
        TopicApi.getComments(context, topicId, commentId == null ? "" : commentId, filter, order, offset, count,
                new ApiCallback<CommentsInfo>() {
                    @Override
                    public void onSuccess(CommentsInfo data) {
                        // Besides SUCCESS and non-null data, size must be above 0; size 0 goes to
                        // onCommentsEmpty even when data is set.
                        if (data.state == ApiCode.SUCCESS && data.data != null && data.size > 0) {
                            view.onCommentsLoaded(data);
                        } else {
                            view.onCommentsEmpty(data.msg);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onCommentsEmpty(msg);
                    }
                });
    }

    /**
     * The first argument is "1" here and "2" in upvoteComment. On SUCCESS the view gets back the
     * id and state it sent, not values from the answer.
     */
    public void upvoteTopic(String id, String state) {
        TopicApi.upvote(context, "1", id, state, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                if (data.state == ApiCode.SUCCESS) {
                    view.onUpvoteResult(id, state);
                } else {
                    view.onMessage(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });
    }

    /**
     * Same pattern as upvoteTopic: SUCCESS echoes id and state; a refusal or failure shows a
     * message.
     */
    public void collectTopic(String id, String state) {
        TopicApi.collect(context, id, state, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                if (data.state == ApiCode.SUCCESS) {
                    view.onCollectResult(id, state);
                } else {
                    view.onMessage(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });
    }

    /** Whether the user may reply to the post (type "1"). */
    public void checkReplyPermission(String type) {
        // A failed request passes null, so onReplyPermissionResult must accept null.
        TopicApi.getReplyPermission(context, type, topicId, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                view.onReplyPermissionResult(data);
            }

            @Override
            public void onFailure(String msg) {
                view.onReplyPermissionResult(null);
            }
        });
    }

    /**
     * The Disposable returned by subscribe is not kept; the annotation silences the lint check on
     * that ignored return value.
     */
    @SuppressLint("CheckResult")
    public void followUser(Map<String, String> params) {
        // The request runs on the io scheduler and the answer arrives on the main thread; an error
        // calls onFollowResult(null), so both outcomes reach the same method.
        GameVideoRetrofit.getService().changeFollowState(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onFollowResult, error -> view.onFollowResult(null));
    }

    public void reportVideoWatch(Map<String, String> params) {
        ForumApi.reportVideoWatch(params, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                // The msg is passed on without checking the state.
                view.onVideoClickReported(data.msg);
            }

            @Override
            public void onFailure(String msg) {
                view.onVideoClickReportFailed(msg);
            }
        });
    }

    /** The board's rights may have changed: the post is loaded again. */
    public void refreshBoard(String forumId) {
        loadTopic();
    }

    @Override
    public void upvoteComment(String commentId, String state) {
        TopicApi.upvote(context, "2", commentId, state, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                // A successful comment upvote tells the view nothing; only a refusal or a failed
                // request reaches onMessage.
                if (data.state != ApiCode.SUCCESS) {
                    view.onMessage(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });
    }

    @Override
    public void openReply(String type, String commentId) {
        // The check is scoped to commentId, not topicId. The answer goes to
        // onCommentPermissionResult along with commentId; a failed request shows a message rather
        // than passing null as checkReplyPermission does.
        TopicApi.getReplyPermission(context, type, commentId, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                view.onCommentPermissionResult(data, commentId);
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });
    }

    @Override
    public void replyComment(String type, String commentId) {
        // Does exactly what openReply does.
        openReply(type, commentId);
    }

    @Override
    public void reward(String foreignId, String type, String userState) {
        // No request: the arguments go straight to onRewardClick.
        view.onRewardClick(foreignId, type, userState);
    }

    @Override
    public void deleteItem(String kind, String id) {
        TopicApi.delete(context, kind, id, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                // Kind "1" hands the whole answer to onTopicActionResult; any other kind shows
                // only its msg. The state is not checked in either case.
                if ("1".equals(kind)) {
                    view.onTopicActionResult(data);
                } else {
                    view.onMessage(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });
    }

    @Override
    public void deleteComment(Comment comment) {
        // Deletes with kind "2" and hands both the answer and the same Comment back, so the view
        // can act on that row.
        TopicApi.delete(context, "2", comment.id, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                view.onCommentDeleted(data, comment);
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });
    }

    @Override
    public void changeState(String action, String id, String state) {
        TopicApi.setState(context, action, id, state, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                // "top", "lock" and "hot" have their own handling; any other action goes to
                // onEssenceResult. "hot" shows the msg and reloads this post's hot comments,
                // whatever the state.
                switch (action) {
                    case "top":
                        view.onTopResult(data);
                        break;
                    case "lock":
                        view.onLockResult(data);
                        break;
                    case "hot":
                        view.onMessage(data.msg);
                        loadHotComments(topicId);
                        break;
                    default:
                        view.onEssenceResult(data);
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });
    }

    @Override
    public void complain(String kind, String id, String reasonType) {
        TopicApi.complain(context, kind, id, reasonType, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                // The answer goes to onReportResult without a state check.
                view.onReportResult(data);
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });
    }

    @Override
    public void audit(String kind, String id, String pass) {
        // Passes "" as the fixed fourth argument; the answer goes to onTopicActionResult
        // unchecked, as a kind "1" delete does.
        ForumApi.audit(context, kind, id, "", pass, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                view.onTopicActionResult(data);
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });
    }
}
