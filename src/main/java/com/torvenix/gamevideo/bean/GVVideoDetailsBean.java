/*
 * Holds one video's detail page as read-mostly data: most fields have only getters, and just
 * like_num, is_follow and bm_dou_num have setters, so those are the values that can change while
 * the page shows. It nests its own HeadFrame and TitleInfosBean types. These are separate from
 * GameVideoHomeBean.HeadFrame and TitleInfos even though they carry the same fields, so objects
 * cannot be passed across without copying.
 */
package com.torvenix.gamevideo.bean;

import java.util.List;

/**
 * A video as its own page shows it: the file, cover and size, the author (with follow state "1" when
 * followed) and title badges, the counts, the user's praise state ("1" praised), and the game it
 * is about with its download.
 */
public class GVVideoDetailsBean {
    private int id;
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
     * getTitle_infos returns this list itself, not a copy, and the list stays null unless
     * something fills the field.
     */
    private List<TitleInfosBean> title_infos;
    private int like_num;
    /**
     * is_praise has no setter, so after a like only like_num can be updated on this object; the
     * praise state stays as it was read.
     */
    private String is_praise;
    /**
     * Settable, so a follow or unfollow can be written back here; "1" means followed.
     */
    private String is_follow;
    private int comment_num;
    /**
     * Has a setter, so the tip total can be raised on this object after a tip, e.g. 120 plus a tip
     * of 10 is set as 130.
     */
    private int bm_dou_num;
    private String app_id;
    private String app_name;
    private String app_icon;
    private String package_name;
    private String download_url;
    private int version_code;
    private String jump_rule;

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

    public List<TitleInfosBean> getTitle_infos() {
        return title_infos;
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

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getBm_dou_num() {
        return bm_dou_num;
    }

    public void setBm_dou_num(int bm_dou_num) {
        this.bm_dou_num = bm_dou_num;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getJump_rule() {
        return jump_rule;
    }

    /** The frame drawn around the author's avatar. */
    public static class HeadFrame {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** A title badge of the author. */
    public static class TitleInfosBean {
        private String url;
        private int height;
        private int weight;

        public String getUrl() {
            return url;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }
    }

}
