package com.torvenix.chongya.e;

import android.app.Application;

/**
 * Globals of the running app, set by BmApplication at start.
 */
public class AppGlobal {

    public static Application APPLICATION;

    /** The signed-in user's token, sent in the request headers; empty when signed out. */
    public static String ACCESSTOKEN;

    /** The server environment: 1 and 4 are release, 2 and 3 are test. */
    public static int CURRENT_NETWORK;

    public static void init(int env) {
        CURRENT_NETWORK = env;
    }
}
