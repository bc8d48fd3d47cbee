/*
 * Holds one stored sign-in, fixed at construction; all five values, including landingTime and
 * expires, are strings, so any time arithmetic must parse them first.
 */
package com.torvenix.pellanix.data.model.userinfo;

/** A sign-in kept on the device: account, password, token, sign-in time and token lifetime. */
public class SimpleUserLocalRecord {
    private String username;
    private String password;
    private String token;
    private String landingTime;
    private String expires;

    /**
     * All arguments are String, so swapping two of them (such as password and token) still
     * compiles; the order must follow the field order.
     */
    public SimpleUserLocalRecord(String username, String password, String token, String landingTime, String expires) {
        this.username = username;
        this.password = password;
        this.token = token;
        this.landingTime = landingTime;
        this.expires = expires;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getLandingTime() {
        return landingTime;
    }

    public String getExpires() {
        return expires;
    }
}
