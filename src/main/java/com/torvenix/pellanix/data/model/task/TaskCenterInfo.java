/*
 * Holds two independent lists from the task centre reply: new-user tasks identified by an int
 * taskId and a code, and reward tasks with a condition text and an amount.
 */
package com.torvenix.pellanix.data.model.task;

import java.util.List;

/** The task centre: new-user tasks and the rewards of tasks. */
public class TaskCenterInfo {
    private List<TaskNewUserListBean> taskNewUserList;
    private List<TaskRewardListBean> taskRewardList;

    public List<TaskNewUserListBean> getTaskNewUserList() {
        return taskNewUserList;
    }

    public List<TaskRewardListBean> getTaskRewardList() {
        return taskRewardList;
    }

    public static class TaskNewUserListBean {
        private int taskId;
        private String code;

        public int getTaskId() {
            return taskId;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * A reward task's taskId is a long while a new-user task's is an int, so ids from the two
     * lists are not of the same type.
     */
    public static class TaskRewardListBean {
        private long taskId;
        private String condition;
        private int amount;

        public long getTaskId() {
            return taskId;
        }

        public String getCondition() {
            return condition;
        }

        public int getAmount() {
            return amount;
        }
    }
}
