package com.torvenix.pellanix.data.model.appinfo;

/** A suggested tip comment for an amount. */
public class ARewardBean {
    private boolean reqResult;
    private String comment;

    public boolean isReqResult() {
        return reqResult;
    }

    public String getComment() {
        return comment;
    }
}
