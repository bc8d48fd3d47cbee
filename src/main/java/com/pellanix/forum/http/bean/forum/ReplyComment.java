package com.pellanix.forum.http.bean.forum;

import java.io.Serializable;
import java.util.List;

/** A reply to a comment; by_type "2" answers another reply, whose author is by_user_nick. */
public class ReplyComment implements Serializable {
    public String id;
    public String b_comment_id;
    public String bamen_user_id;
    public String user_nick;
    public String new_head_url;
    public HeadFrameInfo user_head_frame;
    public List<TitleImgInfo> list_title_img;
    public String user_state;
    public String by_type;
    public String by_user_nick;
    public String reply_comments_content;
    public String create_time;
    /** "1" the reader may delete it. */
    public String deleting_permissions;
    public List<ForumImage> list_b_img;
    public List<ForumApp> list_b_app;
}
