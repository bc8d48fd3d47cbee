package com.torvenix.pellanix.data.model.mine;

import java.io.Serializable;

/** One entry of the "my" tab's menu: icon, its section's title, name, jump URL and red-point code. */
public class MyMenuItem implements Serializable {
    private String icon;
    private String title;
    private String name;
    private String jumpUrl;
    private String code;

    public MyMenuItem(String icon, String title, String name, String jumpUrl, String code) {
        this.icon = icon;
        this.title = title;
        this.name = name;
        this.jumpUrl = jumpUrl;
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getCode() {
        return code;
    }
}
