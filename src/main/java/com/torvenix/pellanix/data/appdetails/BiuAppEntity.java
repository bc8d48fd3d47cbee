package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A shared app's share record: who shared it, its review state (1 reviewing, 2 passed, 3 refused,
 * 4 sent back) with its words and reason, the beans it earned and when it was shared.
 */
public class BiuAppEntity implements Serializable {
    private int appId;
    private long userId;
    private int state;
    private String stateStr;
    private String auditReason;
    private int gainPoints;
    private String gainPointsStr;
    private String shareDateStr;
    private String identification;

    public int getAppId() {
        return appId;
    }

    public long getUserId() {
        return userId;
    }

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public int getGainPoints() {
        return gainPoints;
    }

    public String getGainPointsStr() {
        return gainPointsStr;
    }

    public String getShareDateStr() {
        return shareDateStr;
    }

    public String getIdentification() {
        return identification;
    }
}
