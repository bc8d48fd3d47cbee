package com.torvenix.pellanix.data.model.userinfo;

import java.util.List;

/** The rewards offered to a user coming back after a while. */
public class BmRecurringUserEntity {
    private List<Reward> reward;

    public List<Reward> getReward() {
        return reward;
    }

    /** One reward: its name. */
    public static class Reward {
        private String name;

        public String getName() {
            return name;
        }
    }
}
