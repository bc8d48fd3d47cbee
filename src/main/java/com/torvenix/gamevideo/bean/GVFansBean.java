package com.torvenix.gamevideo.bean;

/**
 * A user in a follow or fans list, with the follow state between the list's owner and them
 * (0 not followed, 1 followed, 2 each other).
 */
public class GVFansBean {

    private String user_id;
    private String user_nick;
    private String head_url;
    private HeadFrame head_frame;
    private int like_num;
    private int video_num;
    private String follow_state;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getHead_url() {
        return head_url;
    }

    public HeadFrame getHead_frame() {
        return head_frame;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public String getFollow_state() {
        return follow_state;
    }

    public void setFollow_state(String follow_state) {
        this.follow_state = follow_state;
    }

    /** The frame drawn around a user's avatar. */
    public static class HeadFrame {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
