package com.pellanix.basecommonlib.entity;

/**
 * Configuration of a third-party login (e.g. WeChat); state goes back with the authorization code.
 */
public class ConfigurationInformationInfo {

    private String state;

    public String getState() {
        return state;
    }
}
