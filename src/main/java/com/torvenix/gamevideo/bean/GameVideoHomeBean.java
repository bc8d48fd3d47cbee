/*
 * Holds one video of a list as plain data; GVSearchVideoBean extends it and GVReleasedBean reuses
 * its nested HeadFrame. Every field has a getter, and only the like, praise, comment, tip and
 * share values have setters. Those are the only ones a list can change in place after the user
 * acts on an item.
 */
package com.torvenix.gamevideo.bean;

/**
 * A video in the video lists: its file, cover and size, its author, and its counts of likes,
 * comments, tips (bm_dou_num), plays and shares; is_praise is "1" when the user liked it.
 */
public class GameVideoHomeBean {

    private int id;
    /**
     * app_id is an int here and 0 when not set, unlike the string app_id in GVReleasedBean.
     */
    private int app_id;
    private String title;
    private String video_url;
    private String video_cover_img;
    private String width;
    private String height;
    private String video_user_id;
    private String video_user_nick;
    private String video_head_url;
    private HeadFrame head_frame;
    /**
     * like_num and is_praise are not linked, so a toggle must set both or the count and the state
     * will disagree.
     */
    private int like_num;
    private String is_praise;
    private int comment_num;
    private int bm_dou_num;
    /**
     * play_num has no setter, so it is only read.
     */
    private int play_num;
    /**
     * The only count kept as a string, so raising it means parsing it, adding, and setting the
     * text back.
     */
    private String share_num;
    private String create_time;

    public int getApp_id() {
        return app_id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_cover_img() {
        return video_cover_img;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getVideo_user_id() {
        return video_user_id;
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

    public int getLike_num() {
        return like_num;
    }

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

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getBm_dou_num() {
        return bm_dou_num;
    }

    public void setBm_dou_num(int bm_dou_num) {
        this.bm_dou_num = bm_dou_num;
    }

    public int getPlay_num() {
        return play_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    /** The frame drawn around the author's avatar. */
    public static class HeadFrame {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
