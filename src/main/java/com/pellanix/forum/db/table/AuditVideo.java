package com.pellanix.forum.db.table;

/** A video of a post draft (postId). Kept in the local db by AuditVideoDao. */
public class AuditVideo {
    public Long id;
    public Long postId;
    public String v_video_url;

    public AuditVideo() {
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

    public String getV_video_url() {
        return v_video_url;
    }

    public void setV_video_url(String v_video_url) {
        this.v_video_url = v_video_url;
    }

}
