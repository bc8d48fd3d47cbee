package com.torvenix.chongya.basecommons.utils

import android.os.Build

/** The device's model, brand and Android version, as sent with reports. */
class DeviceInfoUtils {
    companion object {
        fun getSystemModel(): String = Build.MODEL

        fun getDeviceBrand(): String = Build.BRAND

        fun getSystemVersion(): String = Build.VERSION.RELEASE
    }
}
