package com.pellanix.basecommonlib.entity;

import java.io.Serializable;

/**
 * The H5 package of an app: the address of its web game.
 */
public class AppPackageHEntity implements Serializable {

    private String downloadUrl;
    /** Address used when the play switch is on and downloadUrl is empty. */
    private String playSwitchDownloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPlaySwitchDownloadUrl() {
        return playSwitchDownloadUrl;
    }
}
