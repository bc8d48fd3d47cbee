package com.torvenix.pellanix.data.model.userinfo;

/** The session token a sign-in gives, and its lifetime in seconds. */
public class BmUserToken {
    private String token;
    private long expiresIn;

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
