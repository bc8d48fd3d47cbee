/*
 * Thin wrappers: one reads the username from UserManager's current user, the other hands a
 * sign-in's account, device and token fields to UserRecordUtils unchanged.
 */
package com.torvenix.pellanix.util;

import com.pellanix.basecommonlib.utils.UserManager;

/** The signed-in account as the sign-in screens keep it. */
public class AccountUtils {

    public static String getUsername() {
        return UserManager.getUser().username;
    }

    public static void saveAccount(String username, String password, String deviceId, String deviceInfo,
                                   String token, String landingTime, String expires) {
        UserRecordUtils.saveRecord(username, password, deviceId, deviceInfo, token, landingTime, expires);
    }
}
