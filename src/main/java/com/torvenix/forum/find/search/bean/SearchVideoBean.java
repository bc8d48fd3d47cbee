/*
 * Holds one video row of a search result behind getters, with the author frame and title images in
 * nested types. Like count and like state have setters, so they can be changed together when the
 * searcher likes or unlikes. Two transient fields carry playback state for the row itself, beside
 * the served data.
 */
package com.torvenix.forum.find.search.bean;

import java.util.List;

/**
 * A video found by a search: author (nick, avatar, frame, titles), title, cover and address with
 * its size, plays, likes (is_praise "1" liked by the searcher), comments and beans rewarded.
 */
public class SearchVideoBean {

    private long id;
    private String video_user_nick;
    private String video_head_url;
    private HeadFrame head_frame;
    private List<TitleInfosBean> title_infos;
    private String title;
    private String video_cover_img;
    private String video_url;
    /**
     * Width and height are kept as strings, so a caller must parse them before using them in
     * arithmetic.
     */
    private String width;
    private String height;
    private String create_time;
    private int play_num;
    private int like_num;
    private String is_praise;
    private int comment_num;
    private int bm_dou_num;

    public long getId() {
        return id;
    }

    public String getVideo_user_nick() {
        return video_user_nick;
    }

    public String getVideo_head_url() {
        return video_head_url;
    }

    public HeadFrame getHead_frame() {
        return head_frame;
    }

    public List<TitleInfosBean> getTitle_infos() {
        return title_infos;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_cover_img() {
        return video_cover_img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getPlay_num() {
        return play_num;
    }

    public int getLike_num() {
        return like_num;
    }

    /**
     * Change this together with is_praise, so that the count and the liked state stay in step.
     */
    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getBm_dou_num() {
        return bm_dou_num;
    }

    /**
     * Declared apart from the other served fields but read the same way, through its getter only.
     */
    private String jump_rule;

    public String getJump_rule() {
        return jump_rule;
    }

    /**
     * These two fields are not part of the served data. As transient fields they are left out of
     * the object's Java serialized form, and they only carry the row's own playback state between
     * the calls that set and read them.
     */
    private transient boolean playing;
    private transient long videoStartTime;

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

    /**
     * Holds just the frame image url. It is a separate type from SearchUserBean.HeadFrame even
     * though the single field is the same.
     */
    public static class HeadFrame {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * Each title entry carries only an image url.
     */
    public static class TitleInfosBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
