package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/** One uploaded version of a shared app: its version, upload time, review state and changes. */
public class BiuAppUpgradeRecordEntity implements Serializable {
    private String version;
    private String createTime;
    private String stateStr;
    private String updateContent;

    public String getVersion() {
        return version;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
