package com.torvenix.forum.user.reply.bean;

/**
 * A reply of the user: to a video (state "1") or a post of a board (state "2"), what it replied
 * to (title, its author's nick, target_id), when, and its likes and replies.
 */
public class ReplyBean {

    private String state;
    private String target_id;
    private String title;
    private String user_nick;
    private String comment_content;
    private String forum_name;
    private String create_time;
    private int praise_num;
    private int reply_num;
    private String is_praise;

    public String getState() {
        return state;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getComment_content() {
        return comment_content;
    }

    public String getForum_name() {
        return forum_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public String getIs_praise() {
        return is_praise;
    }
}
