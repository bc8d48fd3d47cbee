/*
 * Read-only holder for a post that can be linked. It has private fields with getters and no
 * setters or constructor, so only reflection-based filling, as JSON mappers do, can set it.
 */
package com.pellanix.forum.http.bean.forum;

/** A post that can be linked in a reply. */
public class ReplyAddPostBean {
    private String post_id;
    private String post_name;
    private String post_forum_name;
    private String post_user_name;
    private String post_create_time;

    public String getPost_id() {
        return post_id;
    }

    public String getPost_name() {
        return post_name;
    }

    public String getPost_forum_name() {
        return post_forum_name;
    }

    public String getPost_user_name() {
        return post_user_name;
    }

    public String getPost_create_time() {
        return post_create_time;
    }
}
