package com.torvenix.gamevideo.bean;

/**
 * Posted when a release's cover image upload has ended, well or not.
 */
public class GVImageUploadBus {

    public boolean isUploadSuccess;

    public GVImageUploadBus(boolean isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }
}
