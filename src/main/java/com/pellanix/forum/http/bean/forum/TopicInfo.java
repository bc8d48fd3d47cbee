package com.pellanix.forum.http.bean.forum;

import java.io.Serializable;
import java.util.List;

/** A forum post (topic) with its author, board, states and counts. */
public class TopicInfo implements Serializable {
    public String id;
    public String post_name;
    public String post_content;
    public String post_content_introduction;
    public String b_forum_id;
    public String b_forum_name;
    public String bamen_user_id;
    public String user_nick;
    public String new_head_url;
    public HeadFrameInfo user_head_frame;
    public List<TitleImgInfo> list_title_img;
    /** "1" the reader wrote it. */
    public String user_state;
    /** "0" passed, "1"/"4" waiting audit, "2" refused, "3" deleted. */
    public String audit_state;
    public String top_state;
    public String essence_state;
    public String selected_state;
    public String lock_state;
    public String upvote_state;
    public String collection;
    /** "0" not followed, "1" followed, "2" each other. */
    public String follow_state;
    public int upvote_num;
    public String comment_num;
    public String browse_num;
    public int bamen_dou_num;
    public int video_play_num;
    public String create_time;
    public String reply_time;
    public String share_url;
    public List<ForumImage> list_b_img;
    public List<ForumVideo> list_b_video;
    public List<ForumApp> list_b_app;
    /** Set while a list plays this post's video, with the second it started. */
    public transient boolean isVideoPlaying;
    public transient long videoStartTime;

    public List<ForumImage> getList_b_img() {
        return list_b_img;
    }
}
