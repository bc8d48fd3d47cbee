package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** One tip given to a post's author. */
public class RewardRecordinfos {
    public String user_nick;
    public String new_head_url;
    public String bamen_dou_num;
    public String reward_words;
    public HeadFrameInfo user_head_frame;
    public List<TitleImgInfo> list_title_img;
}
