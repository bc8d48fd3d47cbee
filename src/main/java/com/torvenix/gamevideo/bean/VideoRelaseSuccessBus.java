package com.torvenix.gamevideo.bean;

/**
 * Posted when a release has been answered: status 1 published, 0 failed (the video is kept as a
 * draft), with a message to show.
 */
public class VideoRelaseSuccessBus {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
