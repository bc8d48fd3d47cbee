package com.pellanix.basecommonlib.entity;

/**
 * Event posted by the WeChat entry screen with the authorization code of a WeChat login.
 */
public class WXLoginEvent {

    private final String code;

    public WXLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
