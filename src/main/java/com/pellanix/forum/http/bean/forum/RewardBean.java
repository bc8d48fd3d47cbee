package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** What the tip dialog shows: the author, the user's beans, the amounts offered and the last tips. */
public class RewardBean {
    public int state;
    public String msg;
    public DataEntity data;

    public static class DataEntity {
        public UserCenterDataEntity userCenterData;
        public int reward_user_num;
        public int lastBamenDouNum;
        public int max_dou;
        public List<ListBRewardDefaultDouEntity> list_b_reward_default_dou;
        public List<ListShowRewardRecordShortEntity> list_Show_reward_record_short;
        public int size_list_Show_reward_record_short;

        /** The author to be tipped. */
        public static class UserCenterDataEntity {
            public String ba_men_id;
            public String user_nick;
            public String new_head_url;
            public HeadFrameInfo user_head_frame;
            public List<TitleImgInfo> list_title_img;
        }

        /** An amount offered, with the words suggested for it and the range it stands for. */
        public static class ListBRewardDefaultDouEntity {
            public int dou_num;
            public String default_words;
            public int min_num;
            public int max_num;
        }

        /** One of the last tips. */
        public static class ListShowRewardRecordShortEntity {
            public String new_head_url;
            public HeadFrameInfo user_head_frame;
            public String reward_words;
            public String bamen_dou_num;
        }
    }
}
