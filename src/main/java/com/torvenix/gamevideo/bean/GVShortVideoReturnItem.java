package com.torvenix.gamevideo.bean;

/**
 * One earning of the user's short videos: when, and how many beans.
 */
public class GVShortVideoReturnItem {

    private String create_time_str;
    private int dou_num;

    public String getCreate_time_str() {
        return create_time_str;
    }

    public int getDou_num() {
        return dou_num;
    }
}
