/*
 * Holds one user row of a search result behind getters, with the avatar frame in the nested
 * HeadFrame. The follow state is the only value that callers can change on a built object.
 */
package com.torvenix.forum.find.search.bean;

/**
 * A user found by a search: nick, avatar and its frame, counts, and the searcher's follow state
 * ("0" not followed, "1" followed, "2" mutual).
 */
public class SearchUserBean {

    private String user_id;
    private String user_nick;
    private String user_head_url;
    private HeadFrame head_frame;
    private int release_num;
    private int praise_num;
    private String follow_state;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getUser_head_url() {
        return user_head_url;
    }

    public HeadFrame getHead_frame() {
        return head_frame;
    }

    public int getRelease_num() {
        return release_num;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public String getFollow_state() {
        return follow_state;
    }

    /**
     * follow_state is the only field with a setter, so it is the only value that can change on an
     * existing object.
     */
    public void setFollow_state(String follow_state) {
        this.follow_state = follow_state;
    }

    /**
     * Holds just the frame image url. It is a separate type from SearchVideoBean.HeadFrame, so the
     * two cannot be passed for each other.
     */
    public static class HeadFrame {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
