package com.pellanix.forum.http.bean.forum;

/** A post, comment or reply waiting for a moderator's audit. */
public class AuditInfo {
    public String id;
    public String user_nick;
    public String new_head_url;
    public String create_time;
    public String post_name;
}
