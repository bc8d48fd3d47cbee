package com.torvenix.pellanix.data.model.home;

/** The answer to the home's info request: its status and its text content. */
public class BmAppInfo {

    private int status;
    private String msg;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }
}
