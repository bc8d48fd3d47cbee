package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.BoardInfosBean;
import com.pellanix.forum.http.bean.forum.ForumsInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;

/**
 * What the board presenters hand back. Screens name the answers differently (show... or on...);
 * each takes the ones it asked for, and the show... answers reach the on... names too.
 */
public interface ForumTopicView {
    /** The board's head. */
    default void showForumInfo(ForumsInfo forumsInfo) {
        onForumsInfo(forumsInfo);
    }

    default void onForumsInfo(ForumsInfo forumsInfo) {
    }

    /** A page of the board's posts. */
    default void showTopicList(TopicListInfo topicList) {
        onTopicList(topicList);
    }

    default void onTopicList(TopicListInfo topicList) {
    }

    /** How many items wait for audit in the board. */
    default void showAudit(AuditBean auditBean) {
        onAuditResult(auditBean);
    }

    default void onAuditResult(AuditBean auditBean) {
    }

    /** The server's answer to an action (an upvote, the right to post). */
    default void showMsgInfo(MsgInfo msgInfo) {
        onMsgInfo(msgInfo);
    }

    default void onMsgInfo(MsgInfo msgInfo) {
    }

    /** No posts (msg "101": no right to see them). */
    default void showNoData(String msg) {
    }

    default void showError(String msg) {
    }

    default void onStatisticsSuccess(String msg) {
    }

    default void onStatisticsFailure(String msg) {
    }

    default void hideLoading() {
    }

    default void showCountType(String countType) {
    }

    default void onPostSuccess(String result) {
    }

    default void onPostFailed(String msg) {
    }

    default void onPostError(String msg) {
    }

    default void onPostCancelled(String msg) {
    }

    default void onPostDraftSaved(String msg) {
    }

    default void onRefreshDone() {
    }

    /** A board's details. */
    default void showLoading(String msg) {
    }

    default void showBoardInfo(BoardInfosBean boardInfosBean) {
    }

    default void showLoadFailed(String msg) {
    }

    default void showMessage(String msg) {
    }

    default void onLoadComplete() {
    }

    default void showFailure(String msg) {
    }
}
