package com.torvenix.pellanix.data.model.userinfo;

/** Whether the user may receive a welfare (1) or not. */
public class BmReceiveStatus {
    private int receiveStatus;

    public int getReceiveStatus() {
        return receiveStatus;
    }
}
