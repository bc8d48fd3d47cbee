package com.torvenix.pellanix.data.events;

/** The outcome of a change to the user's profile: status (1 done, 0 refused, -1/2 no answer) and message. */
public class SimpleSysUserEvent {
    public int status;
    public String msg;

    public SimpleSysUserEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
