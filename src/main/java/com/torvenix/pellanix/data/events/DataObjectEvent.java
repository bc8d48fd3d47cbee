package com.torvenix.pellanix.data.events;

/**
 * A request's outcome handed to a screen: which request (type), how it ended (status: 1 done,
 * 0 refused by the server with its msg, -1 or 2 no answer) and the server's message.
 */
public class DataObjectEvent {
    public int type;
    public int status;
    public String msg;

    public DataObjectEvent(int type, int status, String msg) {
        this.type = type;
        this.status = status;
        this.msg = msg;
    }
}
