package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/** A special topic: its name, words, picture and the data set of its games. */
public class ThematicDetailsInfo implements Serializable {
    private int id;
    private String name;
    private String describe;
    private String backgroundUrl;
    private int dataId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getDataId() {
        return dataId;
    }
}
