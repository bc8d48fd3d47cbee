/*
 * Keeps the signed-in user's details in static fields that any screen can read. Each setter
 * overwrites one value, and the token goes to ClickConfig.token rather than to a field here.
 */
package com.melvoto.utils;

import com.melvoto.config.ClickConfig;

/** The trading screens' copy of the signed-in user, set at sign-in; the token is the trading session's. */
public class AccountUserInfoUtils {
    public static String avatar;
    /**
     * Starts false and stays false until setLogin is called.
     */
    public static boolean login;
    public static String phone;
    public static long userId;
    public static String username;
    public static String nickname;

    public static void setAvatar(String value) {
        avatar = value;
    }

    public static void setLogin(boolean value) {
        login = value;
    }

    public static void setPhone(String value) {
        phone = value;
    }

    public static void setToken(String value) {
        ClickConfig.token = value;
    }

    public static void setUserId(long value) {
        userId = value;
    }

    public static void setUsername(String value) {
        username = value;
    }

    public static void setNickname(String value) {
        nickname = value;
    }
}
