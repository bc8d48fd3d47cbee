/*
 * Writes error and warning messages to Logcat, under a fixed tag unless the caller passes its own.
 */
package com.torvenix.chongya.basecommons.utils

import android.util.Log
import kotlin.jvm.JvmStatic

object LogUtils {
    private const val TAG = "chongya"

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
