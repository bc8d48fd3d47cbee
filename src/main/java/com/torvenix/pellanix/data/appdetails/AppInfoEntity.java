package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/** An app of a store list: its id, name, icon and the list (dataId) it belongs to. */
public class AppInfoEntity implements Serializable {

    private int id;
    private String name;
    private String icon;
    private int dataId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getDataId() {
        return dataId;
    }
}
