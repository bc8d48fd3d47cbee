/*
 * Carries one release update to the video tab. Status is fixed by the constructor and has no
 * setter, while image path, progress and identification are set afterwards and stay null or 0
 * until then.
 */
package com.torvenix.gamevideo.bean;

/**
 * Tells the video tab that a release is under way: its cover, progress and identification.
 */
public class VideoFragmentBus {

    private int status;
    private String imagePath;
    private int progress;
    private String identification;

    public VideoFragmentBus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * No range check is made; progress is stored as given.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}
