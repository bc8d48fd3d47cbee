package com.melvoto.mvp.bean;

import java.util.Map;

/**
 * The trading notices set on the server (name to text), cached for a day.
 */
public class CopyWriteBean {
    private int status;
    private String msg;
    private Map<String, String> content;

    public Map<String, String> getContent() {
        return content;
    }
}
