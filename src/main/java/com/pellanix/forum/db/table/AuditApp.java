/*
 * Plain data holder for one local db row: public fields, each with a getter and setter that read
 * and write it unchanged, and a no-argument constructor. The ids are boxed Longs, so an id or link
 * that was never set reads as null rather than 0.
 */
package com.pellanix.forum.db.table;

/** An app attached to a post draft (postId) or reply draft (auditReplyId). Kept in the local db by AuditAppDao. */
public class AuditApp {
    /**
     * Row key; it stays null until it is set.
     */
    public Long id;
    public Long postId;
    public Long auditReplyId;
    public String a_app_id;
    public String a_name;
    public String status;

    public AuditApp() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public Long getAuditReplyId() {
        return auditReplyId;
    }

    public void setAuditReplyId(Long auditReplyId) {
        this.auditReplyId = auditReplyId;
    }

    public String getA_app_id() {
        return a_app_id;
    }

    public void setA_app_id(String a_app_id) {
        this.a_app_id = a_app_id;
    }

    public String getA_name() {
        return a_name;
    }

    public void setA_name(String a_name) {
        this.a_name = a_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
