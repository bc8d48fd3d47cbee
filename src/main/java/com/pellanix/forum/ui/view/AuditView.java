package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.MsgInfo;

/**
 * The audit tabs of a board (posts, replies, comments). Each tab takes the answers of the list it
 * asks for: posts through showAuditList/onAuditError, comments through onAuditLoaded/onLoadFailed,
 * replies through onAuditLoaded/onLoadError; codes 1001 (nothing waits) and 1002 (refused).
 */
public interface AuditView {
    default void onLoadStart(String message) {
    }

    default void onLoadFinish() {
    }

    default void onLoadError(String message) {
    }

    default void onNotice(String message) {
    }

    default void hideStatus() {
    }

    default void showAuditList(AuditBean data) {
    }

    default void onAuditError(int code) {
    }

    default void onAuditLoaded(AuditBean auditBean) {
    }

    default void onMoreLoaded(AuditBean auditBean) {
    }

    default void onLoadFailed(int code) {
    }

    default void onLoadError(int code) {
    }

    default void onDataEmpty() {
    }

    default void onErrorShown(String message) {
    }

    default void onHintShown(String msg) {
    }

    /** The answer to a pass or fail, for the posts tab. */
    default void onAuditMessage(MsgInfo msgInfo) {
    }

    /** The answer to a pass or fail, for the comments tab. */
    default void showError(MsgInfo msgInfo) {
    }

    /** The answer to a pass or fail, for the replies tab. */
    default void showMessageAndReload(MsgInfo msgInfo) {
    }

    /** How many items wait in the board. */
    default void postAuditEvent(AuditBean data) {
    }
}
