/*
 * Holds one uploaded version of a shared app together with the app's own details, such as id,
 * name, icon, package, size, features, introduction and screenshots, all read through getters
 * only. Nothing here checks or converts values: versionCode and sizeStr stay as text, and any
 * field never filled keeps its Java default, null for strings and the list and 0 for appId.
 */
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

    private int appId;
    private String name;
    private String icon;
    private String packageName;
    private String versionCode;
    private String sizeStr;
    private String features;
    private String introduction;
    /**
     * Has no initializer, so it is null, not empty, until filled; callers that loop over the
     * screenshots must check for null first.
     */
    private java.util.List<AppScreenshotsEntity> appScreenshots;

    public int getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getSizeStr() {
        return sizeStr;
    }

    public String getFeatures() {
        return features;
    }

    public String getIntroduction() {
        return introduction;
    }

    public java.util.List<AppScreenshotsEntity> getAppScreenshots() {
        return appScreenshots;
    }
}
