/*
 * Holds one comment and its replies as plain data behind private fields. Every field has a getter,
 * but only praise_num and is_praise also have setters, so those two are the only values callers
 * can change. That lets the praise count and state be updated together on the same object.
 */
package com.torvenix.gamevideo.bean;

import java.util.List;

/**
 * A comment on a video with its author, its praise count and state ("1" praised by the user),
 * and the replies to it.
 */
public class GVHotOrdComments {
    private int id;
    private String user_id;
    private String user_nick;
    private String head_url;
    private String content;
    private String create_time;
    private int praise_num;
    private String is_praise;
    private List<GVCommentReply> replys;

    public int getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getPraise_num() {
        return praise_num;
    }

    /**
     * No range check is made, so the count can go negative, and nothing keeps it in step with
     * is_praise.
     */
    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public List<GVCommentReply> getReplys() {
        return replys;
    }
}
