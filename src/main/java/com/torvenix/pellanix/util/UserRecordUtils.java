package com.torvenix.pellanix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellanix.basecommonlib.AppConstants;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;

/**
 * Keeps the last sign-in on the device (account, password, device, token, sign-in time, token
 * lifetime), so that the app can sign in again and screens can read the token back.
 */
public class UserRecordUtils {
    private static final String FILE = "user_login_record";

    private static SharedPreferences prefs() {
        return AppConstants.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveRecord(String username, String password, String deviceId, String deviceCode,
                                  String token, String landingTime, String expires) {
        prefs().edit()
                .putString("username", username)
                .putString("password", password)
                .putString("deviceId", deviceId)
                .putString("deviceCode", deviceCode)
                .putString("token", token)
                .putString("landingTime", landingTime)
                .putString("expires", expires)
                .apply();
    }

    public static void saveLoginRecord(String username, String password, String deviceModel, String systemVersion,
                                       String token, String landingTime, String expires) {
        saveRecord(username, password, deviceModel, systemVersion, token, landingTime, expires);
    }

    /** The last sign-in kept; its fields are empty when there is none. */
    public static SimpleUserLocalRecord getRecord() {
        SharedPreferences p = prefs();
        return new SimpleUserLocalRecord(p.getString("username", ""), p.getString("password", ""),
                p.getString("token", ""), p.getString("landingTime", ""), p.getString("expires", ""));
    }

    public static SimpleUserLocalRecord getLastRecord() {
        return getRecord();
    }
}
