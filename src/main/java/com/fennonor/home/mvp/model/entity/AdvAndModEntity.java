package com.fennonor.home.mvp.model.entity;

import com.torvenix.pellanix.data.appdetails.AppEntity;

/**
 * An entry of the sandbox home's banner (an image and where a tap goes: jumpType 1 and 4 pages, 2 a
 * page with parameters, 3 a web link) or of its recommended MODs (an app).
 */
public class AdvAndModEntity {
    private String name;
    private String title;
    private String imgUrl;
    private int jumpType;
    private String jumpUrl;
    private int dataId;
    private String filter;
    private AppEntity app;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getDataId() {
        return dataId;
    }

    public String getFilter() {
        return filter;
    }

    public AppEntity getApp() {
        return app;
    }
}
