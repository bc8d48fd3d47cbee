package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/** One tip given to a shared app's sharer: who, how many beans, the words and the date. */
public class RewardRecirdsEntity implements Serializable {
    private String nickname;
    private String headUrl;
    private int amount;
    private String comment;
    private String rewardDateStr;

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getAmount() {
        return amount;
    }

    public String getComment() {
        return comment;
    }

    public String getRewardDateStr() {
        return rewardDateStr;
    }
}
