package com.pellanix.forum.db.table;

/** The draft of a comment on a reply (one per reply): its content and the spans of its mentions. Kept in the local db by AuditCommTableDao. */
public class AuditCommTable {
    public Long id;
    public Long b_comment_id;
    public String b_comment_content;
    public String commentContentSpans;

    public AuditCommTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getB_comment_id() {
        return b_comment_id;
    }

    public void setB_comment_id(Long b_comment_id) {
        this.b_comment_id = b_comment_id;
    }

    public String getB_comment_content() {
        return b_comment_content;
    }

    public void setB_comment_content(String b_comment_content) {
        this.b_comment_content = b_comment_content;
    }

    public String getCommentContentSpans() {
        return commentContentSpans;
    }

    public void setCommentContentSpans(String commentContentSpans) {
        this.commentContentSpans = commentContentSpans;
    }

}
