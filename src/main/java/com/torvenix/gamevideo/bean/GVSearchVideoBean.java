package com.torvenix.gamevideo.bean;

/** A video a search found: the list video's fields and the name of its game. */
public class GVSearchVideoBean extends GameVideoHomeBean {

    private String app_name;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
