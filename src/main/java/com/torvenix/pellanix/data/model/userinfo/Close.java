package com.torvenix.pellanix.data.model.userinfo;

/** Posted when a password was reset: the sign-in screens close and take the new credentials. */
public class Close {
    public boolean close;
    public String username;
    public String password;

    public Close(boolean close, String username, String password) {
        this.close = close;
        this.username = username;
        this.password = password;
    }
}
