package com.torvenix.pellanix.data.appshare;

/** The answer to publishing or updating a share: success or the server's message, and the app. */
public class AppShareResult {
    private final boolean success;
    private final String msg;
    private final long appId;
    private final String packageName;

    public AppShareResult(boolean success, String msg, long appId, String packageName) {
        this.success = success;
        this.msg = msg;
        this.appId = appId;
        this.packageName = packageName;
    }

    public boolean isRequestSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public long getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }
}
