package com.torvenix.gamevideo.bean;

/**
 * Posted while a video uploads: which video (its identification), how far (percent), its upload
 * status, and whether the upload has finished well.
 */
public class VideoUploadBus {

    public boolean isUploadSuccess;
    private String identification;
    private int progress;
    private int uploadStatus;

    public VideoUploadBus(String identification, int progress, int uploadStatus, boolean isUploadSuccess) {
        this.identification = identification;
        this.progress = progress;
        this.uploadStatus = uploadStatus;
        this.isUploadSuccess = isUploadSuccess;
    }

    public String getIdentification() {
        return identification;
    }

    public int getProgress() {
        return progress;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }
}
