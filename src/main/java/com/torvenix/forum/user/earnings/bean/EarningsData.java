package com.torvenix.forum.user.earnings.bean;

/**
 * The forum server's reply with the user's earnings: beans earned by short videos and by rewards.
 */
public class EarningsData {

    private int state;
    private String msg;
    private Earnings data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public Earnings getData() {
        return data;
    }

    public static class Earnings {
        private String video_profit_dou;
        private String reward_dou;

        public String getVideo_profit_dou() {
            return video_profit_dou;
        }

        public String getReward_dou() {
            return reward_dou;
        }
    }
}
