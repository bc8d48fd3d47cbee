package com.torvenix.forum.user.earnings.bean;

import java.util.List;

/**
 * The forum server's reply with a page of the user's short video earnings: when, how many beans.
 */
public class VideoEarningsEntity {

    private int state;
    private String msg;
    private List<VideoEarningsBean> data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public List<VideoEarningsBean> getData() {
        return data;
    }

    public static class VideoEarningsBean {
        private String create_time_str;
        private int dou_num;

        public String getCreate_time_str() {
            return create_time_str;
        }

        public int getDou_num() {
            return dou_num;
        }
    }
}
