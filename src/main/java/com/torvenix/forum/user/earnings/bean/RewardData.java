package com.torvenix.forum.user.earnings.bean;

import java.util.List;

/**
 * The forum server's reply with a page of rewards given or received: who, when, how many beans,
 * for what (state: 0 a topic, 1 and 2 a comment, 3 to 5 a video; target_id names it).
 */
public class RewardData {

    private int state;
    private String msg;
    private List<RewardBean> data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public List<RewardBean> getData() {
        return data;
    }

    public static class RewardBean {
        private String state;
        private String target_id;
        private String user_icon;
        private String user_nick;
        private String create_time;
        private int dou_num;
        private String title;

        public String getState() {
            return state;
        }

        public String getTarget_id() {
            return target_id;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getDou_num() {
            return dou_num;
        }

        public String getTitle() {
            return title;
        }
    }
}
