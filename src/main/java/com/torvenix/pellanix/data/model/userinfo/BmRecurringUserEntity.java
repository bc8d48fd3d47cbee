package com.torvenix.pellanix.data.model.userinfo;

import com.torvenix.pellanix.data.cashflow.RewardEntity;

import java.util.List;

/** The rewards offered to a user coming back after a while. */
public class BmRecurringUserEntity {
    private List<RewardEntity> reward;

    public List<RewardEntity> getReward() {
        return reward;
    }
}
