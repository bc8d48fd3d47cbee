package com.pellanix.basecommonlib.utils;

/**
 * The signed-in account's credentials.
 */
public class AccountUtils {

    private AccountUtils() {
    }

    /** The session token, "" when signed out. */
    public static String getToken() {
        String token = UserManager.getInstance().token;
        return token == null ? "" : token;
    }
}
