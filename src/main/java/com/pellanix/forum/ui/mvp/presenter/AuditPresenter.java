package com.pellanix.forum.ui.mvp.presenter;

/** Passes ("1") or fails ("0") an item waiting for audit in a board. */
public interface AuditPresenter {
    void submitAudit(String id, String forumId, String pass);
}
