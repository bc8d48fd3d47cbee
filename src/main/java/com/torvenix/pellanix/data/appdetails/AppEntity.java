package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A store app: id, name, icon and how it starts.
 */
public class AppEntity implements Serializable {
    private int id;
    private String name;
    private String icon;
    private int startMode;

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
}
