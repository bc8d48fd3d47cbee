package com.pellanix.forum.http.bean.forum;

import java.io.Serializable;

/** A video in a post, with its cover; the play state is kept while it plays. */
public class ForumVideo implements Serializable {
    public String b_video_url;
    public String b_img_url;
    public String b_video_name;
    public String content;
    public transient boolean isVideoPlaying;
    public transient long videoStartTime;
}
