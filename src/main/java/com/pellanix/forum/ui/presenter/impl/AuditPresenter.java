/*
 * Backs one board's audit screens. Three list entry points share load, submitAudit passes or fails
 * an item, and loadAuditInfo counts what is waiting. The last load stores type and forumId in
 * fields that later answers depend on: failed and answer choose the view method by that type, and
 * submitAudit sends that forumId. A load must therefore come before submitAudit, and when tabs
 * share one presenter, the latest load decides where answers go. release, also reached through
 * detach and detachView, drops the view, and every callback then returns quietly.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.ui.view.AuditView;

/**
 * Lists a board's posts ("1"), replies ("2") or comments ("3") waiting for audit, passes or fails
 * them, and counts what waits.
 */
public class AuditPresenter implements com.pellanix.forum.ui.mvp.presenter.AuditPresenter {
    /**
     * Codes passed to the view's error methods: 1001 when the first page comes back empty, and
     * 1002 when the request or the server state fails.
     */
    public static final int CODE_EMPTY = 1001;
    public static final int CODE_FAILED = 1002;

    private Context context;
    private AuditView view;
    /** The kind of items this presenter lists, which tells how its tab takes answers. */
    private String type = "1";
    /** The board listed. */
    private String forumId;

    public AuditPresenter(Context context, AuditView view) {
        this.context = context;
        this.view = view;
    }

    /** The posts tab's list. */
    public void loadAuditList(String type, int offset, int count, String forumId) {
        load(type, offset, count, forumId);
    }

    /** The replies tab's list. */
    public void getAuditList(String type, int offset, int count, String forumId) {
        load(type, offset, count, forumId);
    }

    /** The comments tab's list. */
    public void requestAuditList(String type, int offset, int count, String forumId) {
        load(type, offset, count, forumId);
    }

    /**
     * Emptiness is judged only at offset 0. A later page with no items still goes to a show
     * method: offset 20, type "2" and an empty list reach onAuditLoaded.
     */
    private void load(final String type, final int offset, int count, String forumId) {
        this.type = type;
        this.forumId = forumId;
        ForumApi.getAuditList(context, type, offset, count, forumId, new ApiCallback<AuditBean>() {
            @Override
            public void onSuccess(AuditBean data) {
                if (view == null) {
                    return;
                }
                if (data.state != ApiCode.SUCCESS) {
                    failed(CODE_FAILED);
                } else if (offset == 0 && (data.data == null || data.data.isEmpty())) {
                    failed(CODE_EMPTY);
                } else if ("1".equals(type)) {
                    view.showAuditList(data);
                } else {
                    view.onAuditLoaded(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    failed(CODE_FAILED);
                }
            }
        });
    }

    private void failed(int code) {
        // Routing is "1" to onAuditError, "3" to onLoadFailed, and any other type, such as "2", to
        // onLoadError(int).
        switch (type) {
            case "1":
                view.onAuditError(code);
                break;
            case "3":
                view.onLoadFailed(code);
                break;
            default:
                view.onLoadError(code);
                break;
        }
    }

    /** Sets the audit state of an item of the board listed: "0" passed, "1" not passed. */
    @Override
    public void submitAudit(String id, String type, String state) {
        // The type argument goes to the server, but answer routes the reply by the field set in
        // the last load, and forumId also comes from that load.
        ForumApi.audit(context, type, id, forumId, state, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                answer(data);
            }

            @Override
            public void onFailure(String msg) {
                // A network failure is wrapped in a MsgInfo that carries only the message, so it
                // follows the same route as a server answer.
                MsgInfo failure = new MsgInfo();
                failure.msg = msg;
                answer(failure);
            }
        });
    }

    private void answer(MsgInfo msgInfo) {
        if (view == null) {
            return;
        }
        // "1" goes to onAuditMessage, "3" to showError, and every other type to
        // showMessageAndReload.
        switch (type) {
            case "1":
                view.onAuditMessage(msgInfo);
                break;
            case "3":
                view.showError(msgInfo);
                break;
            default:
                view.showMessageAndReload(msgInfo);
                break;
        }
    }

    /** Counts what waits in the board. */
    public void loadAuditInfo(String forumId) {
        ForumApi.getAuditCount(context, forumId, new ApiCallback<AuditBean>() {
            @Override
            public void onSuccess(AuditBean data) {
                // A count with a non-success state is dropped without telling the view. A network
                // failure goes to the String form of onLoadError.
                if (view != null && data.state == ApiCode.SUCCESS) {
                    view.postAuditEvent(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    view.onLoadError(msg);
                }
            }
        });
    }

    /**
     * Only recounts the waiting items; it does not reload the list.
     */
    public void reload(String forumId) {
        loadAuditInfo(forumId);
    }

    public void release() {
        view = null;
    }

    public void detach() {
        release();
    }

    public void detachView() {
        release();
    }
}
