/*
 * Holds one image row as a plain bean: public fields with matching getters and setters, a
 * no-argument constructor, and no logic of its own.
 */
package com.pellanix.forum.db.table;

/** An image of a post draft (postId) or reply draft (auditReplyId): its local and uploaded address and size. Kept in the local db by AuditImageDao. */
public class AuditImage {
    public Long id;
    /**
     * Owner links: postId ties the image to an AuditPostTable draft and auditReplyId to an
     * AuditReplyTable draft, whose getAuditImages load their images through these ids.
     */
    public Long postId;
    public Long auditReplyId;
    public String i_img_url;
    public String i_upload_image_url;
    /**
     * Width and height are held as text rather than numbers, so arithmetic on them needs parsing
     * first; both stay null until set.
     */
    public String i_width;
    public String i_height;

    public AuditImage() {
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

    public String getI_img_url() {
        return i_img_url;
    }

    public void setI_img_url(String i_img_url) {
        this.i_img_url = i_img_url;
    }

    public String getI_upload_image_url() {
        return i_upload_image_url;
    }

    public void setI_upload_image_url(String i_upload_image_url) {
        this.i_upload_image_url = i_upload_image_url;
    }

    public String getI_width() {
        return i_width;
    }

    public void setI_width(String i_width) {
        this.i_width = i_width;
    }

    public String getI_height() {
        return i_height;
    }

    public void setI_height(String i_height) {
        this.i_height = i_height;
    }

}
