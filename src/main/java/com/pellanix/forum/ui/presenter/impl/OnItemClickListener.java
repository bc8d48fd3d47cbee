package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.ForumsInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.ui.view.ForumTopicView;

import java.util.Map;

/**
 * The presenter of a board (or, with an empty board id, of every board's latest posts): its head,
 * its pages of posts, upvotes, video watch reports, the audit count and the right to post. The
 * lists also hand it their rows' upvotes and video reports.
 */
public class OnItemClickListener {
    private final String forumId;
    private final String isGame;
    private final String classId;
    private final Context context;
    private final ForumTopicView view;

    public OnItemClickListener(String forumId, String isGame, String classId, Context context, ForumTopicView view) {
        this.forumId = forumId == null ? "" : forumId;
        this.isGame = isGame == null ? "" : isGame;
        this.classId = classId == null ? "" : classId;
        this.context = context;
        this.view = view;
    }

    /** The first page of a board list: its head. */
    public void loadFirstPage() {
        getForumInfo();
    }

    public void getForumInfo() {
        ForumApi.getForumInfo(context, forumId, isGame, new ApiCallback<ForumsInfo>() {
            @Override
            public void onSuccess(ForumsInfo data) {
                view.hideLoading();
                if ("1".equals(data.state) && data.data != null) {
                    view.showForumInfo(data);
                } else {
                    view.showNoData(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                view.showError(msg);
            }
        });
    }

    /** A page of posts: sort "1" by reply time, filter "1" the essence posts only. */
    public void loadTopicList(String sort, String filter, int offset, int count, String keyword) {
        String deviceId = DeviceUtils.getDeviceId(context).replace(".", "");
        ForumApi.getTopicList(sort, filter, forumId, isGame, offset, count, classId, deviceId, context,
                new ApiCallback<TopicListInfo>() {
                    @Override
                    public void onSuccess(TopicListInfo data) {
                        if ("1".equals(data.state) && data.data != null && !data.data.isEmpty()) {
                            view.showTopicList(data);
                        } else {
                            view.showNoData(data.msg);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showError(msg);
                    }
                });
    }

    /** A row's upvote (state, type, target_id). */
    public void onUpvote(Map<String, String> params) {
        ForumApi.upvote(params, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                view.showMsgInfo(data);
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }
        });
    }

    /** How long a row's video was watched. */
    public void reportVideo(Map<String, String> params) {
        ForumApi.reportVideoWatch(params, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                view.onStatisticsSuccess(data.msg);
            }

            @Override
            public void onFailure(String msg) {
                view.onStatisticsFailure(msg);
            }
        });
    }

    public void getAuditCount() {
        ForumApi.getAuditCount(context, forumId, new ApiCallback<AuditBean>() {
            @Override
            public void onSuccess(AuditBean data) {
                view.showAudit(data);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /** Whether the user may post (type "0") in the board; the answer goes to showMsgInfo. */
    public void checkPostPermission(String type) {
        ForumApi.checkPostPermission(context, forumId, isGame, type, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                view.showMsgInfo(data);
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }
        });
    }
}
