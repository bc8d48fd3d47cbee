package com.torvenix.pellanix.data.model.appinfo;

import com.pellanix.basecommonlib.download.ShareRewardBean;

import java.util.List;

/**
 * What tipping a target needs: the user's beans, the most one tip may give, the preset amounts,
 * a suggested comment, how often the target was tipped and its latest tips.
 */
public class RewardInformationBean {
    private boolean reqResult;
    private int userBmdAmount;
    private int maxAmount;
    private int rewardTimes;
    private String comment;
    private List<RewardAmountsBean> rewardAmounts;
    private List<ShareRewardBean> rewardRecords;

    public boolean isReqResult() {
        return reqResult;
    }

    public int getUserBmdAmount() {
        return userBmdAmount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public int getRewardTimes() {
        return rewardTimes;
    }

    public String getComment() {
        return comment;
    }

    public List<RewardAmountsBean> getRewardAmounts() {
        return rewardAmounts;
    }

    public List<ShareRewardBean> getRewardRecords() {
        return rewardRecords;
    }

    public static class RewardAmountsBean {
        private int amount;

        public int getAmount() {
            return amount;
        }
    }
}
