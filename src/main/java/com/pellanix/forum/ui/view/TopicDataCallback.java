/*
 * Callbacks by which the post page hears each request's answer: the post itself, its comments and
 * hot comments, tip records, upvote and collect results, video click reports, moderator actions
 * such as top, essence and lock, reports, permissions, audits and follows. The action answers come
 * as a MsgInfo the page can show.
 */
package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.Comment;
import com.pellanix.forum.http.bean.forum.CommentsInfo;
import com.pellanix.forum.http.bean.forum.ModelInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.RewardRecordBean;
import com.torvenix.gamevideo.bean.GVDataObject;

/** The post page, told the answers of its presenter's requests. */
public interface TopicDataCallback {
    void onTopicLoaded(ModelInfo info);

    /**
     * Both the server's error code and its description are passed on.
     */
    void onTopicLoadFailed(String errorCode, String desc);

    void onNetworkError(String msg);

    void onCommentsLoaded(CommentsInfo commentsInfo);

    /**
     * Empty comments come as their own call, with a message to show instead of a list.
     */
    void onCommentsEmpty(String msg);

    void onHotCommentsLoaded(CommentsInfo commentsInfo);

    void onLoadStateChanged(String viewType);

    void onRewardRecordsLoaded(RewardRecordBean result);

    void onRewardRecordsEmpty(String msg);

    /**
     * The post id comes with the result, so the page knows which post it concerns.
     */
    void onUpvoteResult(String topicId, String data);

    void onCollectResult(String topicId, String data);

    void onLoading(String resp);

    void onVideoClickReported(String data);

    void onVideoClickReportFailed(String data);

    void onTopicActionResult(MsgInfo msg);

    /**
     * The deleted comment comes with the answer, so the page knows which row to drop.
     */
    void onCommentDeleted(MsgInfo msg, Comment comment);

    void onTopResult(MsgInfo msg);

    void onEssenceResult(MsgInfo msg);

    void onLockResult(MsgInfo msg);

    void onReportResult(MsgInfo msg);

    void onReplyPermissionResult(MsgInfo msg);

    /**
     * The comment id tells which comment the permission answer is for.
     */
    void onCommentPermissionResult(MsgInfo msg, String commentId);

    void onApplyResult(MsgInfo msg);

    void onAudited(AuditBean result);

    void onFollowResult(GVDataObject result);

    void onAddPost();

    /** Tips the author of the post ("1") or comment ("2") of the id. */
    void onRewardClick(String foreignId, String rewardType, String userState);

    void onMessage(String msg);
}
