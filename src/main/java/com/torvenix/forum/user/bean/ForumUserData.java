/*
 * Holds a user's profile as read, with one getter per field; follow_state is the only field that
 * can be changed afterwards.
 */
package com.torvenix.forum.user.bean;

import java.util.List;

/**
 * A forum user's profile: nick, avatar and its frame, titles worn, beans, counts (likes,
 * follows, fans, posts, favourites, replies, posts waiting for review) and the viewer's follow
 * state (0 not followed, 1 followed, 2 mutual).
 */
public class ForumUserData {

    private String user_id;
    private String user_nick;
    private String user_head_url;
    /**
     * The frame drawn around the avatar, which carries only its image url.
     */
    private HeadFrame head_frame;
    /**
     * The titles the user wears, each only an image url, kept in list order.
     */
    private List<TitleListBean> title_list;
    /**
     * The user's beans, as a whole count.
     */
    private int dou_num;
    private int praise_num;
    private int follow_num;
    private int by_follow_num;
    private int follow_state;
    private int release_num;
    private int like_num;
    private int reply_num;
    /**
     * Count of the user's posts still waiting for review.
     */
    private int audit_num;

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

    public List<TitleListBean> getTitle_list() {
        return title_list;
    }

    public int getDou_num() {
        return dou_num;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getBy_follow_num() {
        return by_follow_num;
    }

    public int getFollow_state() {
        return follow_state;
    }

    /**
     * Stores any int as given, so callers must keep to the 0, 1 and 2 codes; it lets a screen show
     * a new follow state without loading the profile again.
     */
    public void setFollow_state(int follow_state) {
        this.follow_state = follow_state;
    }

    public int getRelease_num() {
        return release_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public int getAudit_num() {
        return audit_num;
    }

    public static class HeadFrame {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class TitleListBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
