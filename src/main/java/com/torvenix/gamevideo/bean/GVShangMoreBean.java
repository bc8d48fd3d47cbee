package com.torvenix.gamevideo.bean;

/**
 * One tip (reward) record of a video: who tipped, how many beans, with which words, when.
 */
public class GVShangMoreBean {

    private String user_id;
    private String nick_name;
    private String head_url;
    private int bamen_dou_num;
    private String reward_words;
    private String create_time_str;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_url() {
        return head_url;
    }

    public int getBamen_dou_num() {
        return bamen_dou_num;
    }

    public String getReward_words() {
        return reward_words;
    }

    public String getCreate_time_str() {
        return create_time_str;
    }
}
