/*
 * Holds a user who can be mentioned. The profile fields, counts kept as strings, are private and
 * have getters only, so only reflection-based filling sets them. The two boolean flags are the
 * only fields with setters, so they are the state a screen can change after loading. Both start
 * false.
 */
package com.pellanix.forum.http.bean.forum;

/** A user that can be mentioned (@) in a reply: one the user follows or one found by a search. */
public class ReplyAddUserBean {
    private String user_id;
    private String user_nick;
    private String user_head_url;
    private String user_head_frame_url;
    private String fans_num;
    private String praise_num;
    private String publish_num;
    private String release_num;
    /**
     * Left false by deserialization unless the reply carries it; the screen sets it through
     * setSearch.
     */
    private boolean search;
    /**
     * Selection mark, toggled through setCheck, for example when a user is picked in a list.
     */
    private boolean check;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getUser_head_url() {
        return user_head_url;
    }

    public String getUser_head_frame_url() {
        return user_head_frame_url;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getPublish_num() {
        return publish_num;
    }

    public String getRelease_num() {
        return release_num;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
