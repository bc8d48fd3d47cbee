package com.pellanix.basecommonlib.entity;

import java.io.Serializable;

/**
 * The Android package of an app: its download addresses, size, version and signature.
 */
public class AppPackageEntity implements Serializable {

    private int id;
    private int appId;
    private String packageName;
    private String version;
    private int versionCode;
    /** Size in bytes. */
    private long size;
    /** Size as shown, e.g. "25.3M". */
    private String sizeStr;
    private String downloadUrl;
    /** Download address of the accelerated build; empty when there is none. */
    private String speedUrl;
    private String signature;

    public int getId() {
        return id;
    }

    public int getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getSize() {
        return size;
    }

    public String getSizeStr() {
        return sizeStr;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSpeedUrl() {
        return speedUrl;
    }

    public String getSignature() {
        return signature;
    }
}
