package com.torvenix.pellanix.data.model.appinfo;

/** Posted on the event bus when a tip went through; the text names where it came from. */
public class RewardSuccess {
    private final String from;

    public RewardSuccess(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
