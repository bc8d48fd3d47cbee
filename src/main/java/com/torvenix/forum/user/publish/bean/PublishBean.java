/*
 * Holds one parsed row of the published list. It has the same video and watch-time fields as
 * FavoriteBean, but no author, board or video share link.
 */
package com.torvenix.forum.user.publish.bean;

import java.util.List;

/**
 * A video (state "1") or post (state "2") the user published: its title, introduction, time,
 * share link and videos; playing and videoStartTime count the watch time of the row's video.
 */
public class PublishBean {

    private String state;
    private String target_id;
    private String title;
    private String introduction;
    private String create_time;
    private String post_share_url;
    private List<VideoListBean> video_list;
    /**
     * Transient, so these stay out of Java serialization and any JSON mapping that honors the
     * modifier; a parsed row starts with false and 0 until the setters run.
     */
    private transient boolean playing;
    private transient long videoStartTime;

    public String getState() {
        return state;
    }

    public String getTarget_id() {
        return target_id;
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

    public String getPost_share_url() {
        return post_share_url;
    }

    /**
     * May be null or empty; PublishAdapter checks both before reading entry 0.
     */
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
        /**
         * The cover sizes are strings as received, so parse them before doing arithmetic.
         */
        private String img_weight;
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
