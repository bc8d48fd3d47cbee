package com.torvenix.gamevideo.bean;

/**
 * A recent tip on a video: who (user id "-1" for the app itself), beans, words, avatar, frame.
 */
public class ShowRewardRecordShortList {

    private String user_id;
    private int bamen_dou_num;
    private String reward_words;
    private String head_url;
    private GVFansBean.HeadFrame user_head_frame;

    public String getUser_id() {
        return user_id;
    }

    public int getBamen_dou_num() {
        return bamen_dou_num;
    }

    public String getReward_words() {
        return reward_words;
    }

    public String getHead_url() {
        return head_url;
    }

    public GVFansBean.HeadFrame getUser_head_frame() {
        return user_head_frame;
    }
}
