package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * The Android id of the device and the device code made from it.
 */
public class AndroidIdUtils {

    private AndroidIdUtils() {
    }

    public static String getAndroidId(Context context) {
        return DeviceInfoUtils.androidId(context);
    }

    /** The MD5 of the Android id, or of the stored device id when there is no Android id. */
    public static String getDeviceCode(Context context) {
        String id = DeviceInfoUtils.androidId(context);
        if (id.isEmpty()) {
            id = DeviceInfoUtils.deviceId(context);
        }
        return SignUtils.md5(id);
    }
}
