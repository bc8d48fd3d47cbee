/*
 * Holds one released video as a flat, mutable record: each of its 24 private fields has a plain
 * getter and setter, and no method checks, converts or derives anything, so any value set is read
 * back unchanged. The fields fall into the video itself, its author, its counts, and the game it
 * belongs to. The author's avatar frame reuses GameVideoHomeBean.HeadFrame rather than a type of
 * its own.
 */
package com.torvenix.gamevideo.bean;

/**
 * A video the user released, in the released lists: its file, cover and size, its counts (is_like "1" when the user liked it) and its game.
 */
public class GVReleasedBean {
    private int id;
    private String title;
    private String video_url;
    private String video_cover_img;
    /**
     * Width and height are strings, not numbers, so code that needs an aspect ratio must parse
     * them and handle null or non-numeric text itself.
     */
    private String width;
    private String height;
    private String user_id;
    private String user_nick;
    private String head_url;
    /**
     * Typed as GameVideoHomeBean.HeadFrame, so a frame object taken from a list video can be set
     * here as it is, with no copying.
     */
    private GameVideoHomeBean.HeadFrame head_frame;
    /**
     * like_num and is_like are independent fields, and setting one leaves the other as it was. A
     * like or unlike must call both setters to stay consistent, e.g. is_like moved away from "1"
     * and like_num lowered from 5 to 4.
     */
    private int like_num;
    private String is_like;
    private int comment_num;
    private int bm_dou_num;
    private int play_num;
    /**
     * share_num is a string while the other counts are ints, so adding to it means parsing it
     * first and writing a string back.
     */
    private String share_num;
    private String create_time;
    /**
     * app_id is a string here, whereas GameVideoHomeBean keeps app_id as an int, so moving it
     * between the two needs a conversion.
     */
    private String app_id;
    private String app_name;
    private String app_icon;
    private String package_name;
    private String download_url;
    /**
     * An int that stays 0 when never set.
     */
    private int version_code;
    private String jump_rule;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_cover_img() {
        return video_cover_img;
    }

    public void setVideo_cover_img(String video_cover_img) {
        this.video_cover_img = video_cover_img;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public GameVideoHomeBean.HeadFrame getHead_frame() {
        return head_frame;
    }

    public void setHead_frame(GameVideoHomeBean.HeadFrame head_frame) {
        this.head_frame = head_frame;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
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

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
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

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getJump_rule() {
        return jump_rule;
    }

    public void setJump_rule(String jump_rule) {
        this.jump_rule = jump_rule;
    }

}
