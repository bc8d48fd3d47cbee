package com.pellanix.basecommonlib.utils;

/**
 * Values sent with every request of the request module.
 */
public class RequestConfig {

    /** The session token, set at login. */
    public static String token = "";

    private RequestConfig() {
    }
}
