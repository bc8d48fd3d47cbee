/*
 * Holds one comment floor: its author's look, states kept as strings, counts as ints, images,
 * linked apps and a batch of replies. Every nested type it holds also implements Serializable,
 * which Java serialization needs because none of these fields is transient.
 */
package com.pellanix.forum.http.bean.forum;

import java.io.Serializable;
import java.util.List;

/** A comment (floor) on a post, with its first replies. */
public class Comment implements Serializable {
    public String id;
    public String b_post_id;
    public String b_post_name;
    public String bamen_user_id;
    public String user_nick;
    public String new_head_url;
    public HeadFrameInfo user_head_frame;
    public List<TitleImgInfo> list_title_img;
    public String user_state;
    public String audit_state;
    public String hot_state;
    public String upvote_state;
    public int upvote_num;
    public int comment_num;
    public int floor;
    public String comment_user_content;
    public String create_time;
    public List<ForumImage> list_b_img;
    public List<ForumApp> list_b_app;
    public List<ReplyComment> list_b_reply_comments;
    public int list_b_reply_comments_size;
}
