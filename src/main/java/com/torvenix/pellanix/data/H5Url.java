package com.torvenix.pellanix.data;

/** The reply to an H5 game's address request: the address for the signed-in user, on status 1. */
public class H5Url {
    private int status;
    private String msg;
    private String content;

    public boolean isRequestSuccess() {
        return status == 1;
    }

    public String getUrl() {
        return content;
    }
}
