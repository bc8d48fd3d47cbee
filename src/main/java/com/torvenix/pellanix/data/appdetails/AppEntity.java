package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A store app: id, name, icon, how it starts, summary and its switches.
 */
public class AppEntity implements Serializable {
    private int id;
    private String name;
    private String icon;
    private int startMode;
    private int taurusGameId;
    private String forumSwitch;
    private String shortVideoSwitch;
    private String summary;
    private int virus;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getStartMode() {
        return startMode;
    }

    /** The game's id on the trading side. */
    public int getTaurusGameId() {
        return taurusGameId;
    }

    /** "on" when the app has a forum. */
    public String getForumSwitch() {
        return forumSwitch;
    }

    /** "on" when the app shows short videos. */
    public String getShortVideoSwitch() {
        return shortVideoSwitch;
    }

    public String getSummary() {
        return summary;
    }

    /** 1 when the app was reported as harmful. */
    public int getVirus() {
        return virus;
    }

    /** The GM version's game id; 0 when the app has none. */
    private int gmGameId;
    /** Where the app's row goes instead of its detail page; empty for the detail page. */
    private String jumpUrl;

    public int getGmGameId() {
        return gmGameId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /** The app's state in the store: 2 on sale, 3 taken off. */
    private int state;

    public int getState() {
        return state;
    }
}
