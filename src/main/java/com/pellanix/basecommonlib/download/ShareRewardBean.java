package com.pellanix.basecommonlib.download;

/**
 * One reward given to a shared app: who gave it, how many beans, when and with what words.
 */
public class ShareRewardBean {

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
