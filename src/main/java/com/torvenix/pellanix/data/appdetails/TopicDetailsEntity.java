/*
 * Holds one topic entry of a TopicEntity template, read through getters only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/** One special topic in the list of all topics. */
public class TopicDetailsEntity implements Serializable {
    private int id;
    private String name;
    private String describe;
    private String backgroundUrl;
    /**
     * Unlike ThematicDetailsInfo, where dataId is an int, here it is a String, so passing it
     * between the two needs parsing.
     */
    private String dataId;
    private String filter;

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

    public String getDataId() {
        return dataId;
    }

    public String getFilter() {
        return filter;
    }
}
