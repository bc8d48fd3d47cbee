package com.torvenix.pellanix.data.model;

/** Posted (sticky) when an account was just registered, with its name and password. */
public class RegisterEvent {
    public String username;
    public String password;

    public RegisterEvent(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
