/*
 * Holds one item of the game list as parsed from the service, plus two transient fields for
 * tracking playback. Every server field is read through a getter only; playing and videoStartTime
 * are the only fields with setters. The ids, the state and the image sizes are all kept as
 * Strings.
 */
package com.torvenix.forum.find.game.bean;

import java.util.List;

/**
 * A video (state "1") or post (state "2") of the game tab (list_state "0" all, "1" videos, "2" posts): its author, board, title,
 * introduction, time, share links and videos; playing and videoStartTime count the watch time of
 * the row's video.
 */
public class GameBean {

    /**
     * state is a String, so compare it with equals, for example "1".equals(getState()), not with
     * ==.
     */
    private String state;
    private String target_id;
    private String user_id;
    private String user_nick;
    private String forum_id;
    private String forum_name;
    private String title;
    private String introduction;
    private String create_time;
    private String video_share_url;
    private String post_share_url;
    private List<VideoListBean> video_list;
    /**
     * Transient fields are skipped by Java serialization, so a copy made that way starts with
     * playing false and videoStartTime 0.
     */
    private transient boolean playing;
    private transient long videoStartTime;

    public String getState() {
        return state;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getForum_id() {
        return forum_id;
    }

    public String getForum_name() {
        return forum_name;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getVideo_share_url() {
        return video_share_url;
    }

    public String getPost_share_url() {
        return post_share_url;
    }

    public List<VideoListBean> getVideo_list() {
        return video_list;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public static class VideoListBean {
        private String video_url;
        private String img_url;
        private String img_weight;
        /**
         * img_weight and img_height are Strings, so parse them before using them as sizes; either
         * one may be null or not a number.
         */
        private String img_height;

        public String getVideo_url() {
            return video_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getImg_weight() {
            return img_weight;
        }

        public String getImg_height() {
            return img_height;
        }
    }
}
