/*
 * Has no constructor; Gson fills the fields from the server reply by their names, and only the
 * praise count and state can be changed afterwards.
 */
package com.torvenix.gamevideo.bean;

/**
 * A reply to a comment: its author, the user it answers, its text and praise state.
 */
public class GVCommentReply {
    private int id;
    private String comment_id;
    private String user_id;
    private String user_nick;
    private String to_user_nick;
    private String content;
    private int praise_num;
    private String is_praise;

    public int getId() {
        return id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getTo_user_nick() {
        return to_user_nick;
    }

    public String getContent() {
        return content;
    }

    public int getPraise_num() {
        return praise_num;
    }

    /**
     * These two setters let a shown reply change its praise count and state in place, for example
     * after a praise call, without fetching the reply again.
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
}
