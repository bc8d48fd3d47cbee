package com.torvenix.pellanix.data.appdetails;

/**
 * A gift bag's details: its name, what it holds and how to use it.
 */
public class GiftDetailsBean {
    private String name;
    private String content;
    private String remark;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }
}
