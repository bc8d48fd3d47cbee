package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * Device identifiers, as in {@link DeviceInfoUtils}.
 */
public class DeviceUtils2 {

    private DeviceUtils2() {
    }

    public static String getImei(Context context) {
        return DeviceInfoUtils.getImei(context);
    }
}
