package com.torvenix.pellanix.data.model.home;

/** An activity's state on the home page: status 1 while it runs; content once the user took part. */
public class BmHomeActivityInfo {

    private int status;
    private boolean content;

    public int getStatus() {
        return status;
    }

    public boolean isContent() {
        return content;
    }
}
