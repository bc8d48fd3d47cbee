package com.torvenix.gamevideo.bean;

import java.util.List;

/**
 * The tip screen of a video: how many tipped, the viewer's beans, the most one tip may give,
 * the tiers, the recent tips, and the author's title badges.
 */
public class GVShangData {

    private int reward_user_num;
    private int lastBamenDouNum;
    private int max_dou;
    private List<RewardDefaultDouList> reward_default_dou_list;
    private List<ShowRewardRecordShortList> show_reward_record_short_list;
    private UserReward user_reward;

    public int getReward_user_num() {
        return reward_user_num;
    }

    public int getLastBamenDouNum() {
        return lastBamenDouNum;
    }

    public int getMax_dou() {
        return max_dou;
    }

    public List<RewardDefaultDouList> getReward_default_dou_list() {
        return reward_default_dou_list;
    }

    public List<ShowRewardRecordShortList> getShow_reward_record_short_list() {
        return show_reward_record_short_list;
    }

    public UserReward getUser_reward() {
        return user_reward;
    }

    /** The author's title badges. */
    public static class UserReward {
        private List<GVTitleInfos> list_title_img;

        public List<GVTitleInfos> getList_title_img() {
            return list_title_img;
        }
    }
}
