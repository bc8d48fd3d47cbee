package com.torvenix.pellanix.util;

/** The account a password recovery works on, for the recovery screens that follow. */
public class UserSessionStore {
    private static String userName;
    private static long userId;

    public static void setUserName(String name) {
        userName = name;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserId(long id) {
        userId = id;
    }

    public static long getUserId() {
        return userId;
    }
}
