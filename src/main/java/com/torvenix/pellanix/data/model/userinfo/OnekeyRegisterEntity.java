package com.torvenix.pellanix.data.model.userinfo;

/** A registration just made (sticky event): its kind, and the account's name and password for a one-key one. */
public class OnekeyRegisterEntity {
    private String registerType;
    private String username;
    private String password;

    public OnekeyRegisterEntity(String username, String password, String registerType) {
        this.registerType = registerType;
        this.username = username;
        this.password = password;
    }

    public String getRegisterType() {
        return registerType;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
