package com.pellanix.forum.http.bean.forum;

/** One of the user's replies, with the post it answers and the audit states. */
public class MyReplyItem {
    public String id;
    public String post_id;
    public String post_name;
    public String user_nick;
    public String new_head_url;
    public String reply_time;
    public String reply_content;
    public String comment_audit_state;
    public String post_audit_state;
}
