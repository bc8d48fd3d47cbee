package com.torvenix.pellanix.data.appdetails;

/**
 * A time-limited task of an app and its reward.
 */
public class TaskInfosEntity implements java.io.Serializable {
    private String name;
    private String description;
    private TaskReward taskReward;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public TaskReward getTaskReward() {
        return taskReward;
    }

    /** A task's reward: its type, amount and voucher name. */
    public static class TaskReward implements java.io.Serializable {
        private String type;
        private int amount;
        private String voucherName;

        public String getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public String getVoucherName() {
            return voucherName;
        }
    }
}
