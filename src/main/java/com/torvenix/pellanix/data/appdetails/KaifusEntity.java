package com.torvenix.pellanix.data.appdetails;

/**
 * A server opening of a game: area, area name, start time ("yyyy-MM-dd HH:mm:ss") and the rule text.
 */
public class KaifusEntity implements java.io.Serializable {
    private String area;
    private String areaName;
    private String startTime;
    private String startServerRule;

    public String getArea() {
        return area;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartServerRule() {
        return startServerRule;
    }
}
