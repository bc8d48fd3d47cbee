package com.pellanix.forum.ui.mvp.presenter;

/**
 * Sets the audit state ("0" passed, "1" not passed) of a post ("1"), reply ("2") or comment ("3")
 * waiting in the board listed.
 */
public interface AuditPresenter {
    void submitAudit(String id, String type, String state);
}
