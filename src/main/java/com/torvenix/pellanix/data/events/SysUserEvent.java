package com.torvenix.pellanix.data.events;

/** The outcome of a look-up of the user that a phone number is bound to, with that user. */
public class SysUserEvent {
    public int status;
    public String msg;
    public SysUser user;

    public SysUserEvent(int status, String msg, SysUser user) {
        this.status = status;
        this.msg = msg;
        this.user = user;
    }

    /** The user found. */
    public static class SysUser {
        private long id;
        private String userName;

        public long getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }
    }
}
