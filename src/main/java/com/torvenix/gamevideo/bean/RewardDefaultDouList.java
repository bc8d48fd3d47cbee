package com.torvenix.gamevideo.bean;

/**
 * A tip tier: its preset amount, the amounts it covers (min to max) and its ';'-separated words.
 */
public class RewardDefaultDouList {

    private int dou_num;
    private int min_num;
    private int max_num;
    private String default_words;

    public int getDou_num() {
        return dou_num;
    }

    public int getMin_num() {
        return min_num;
    }

    public int getMax_num() {
        return max_num;
    }

    public String getDefault_words() {
        return default_words;
    }
}
