/*
 * Converts density-independent and scaled values to pixels and reads screen and status bar sizes.
 * Overloads without a Context use the resources of BaseApplication.baseApplication, so they need
 * the application object to be set; the others use the caller's context. Integer conversions add
 * 0.5 before truncating, which rounds positive values to the nearest pixel.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import com.torvenix.chongya.basecommons.base.BaseApplication
import kotlin.jvm.JvmStatic

/**
 * 屏幕工具类
 */
object DisplayUtils {
    fun getScreenWidthPixels(context: Activity): Int {
        val dms = DisplayMetrics()
        val wm = context.windowManager
        // Fills dms from the default display of the activity's window manager.
        wm.defaultDisplay.getMetrics(dms)
        return dms.widthPixels
    }

    fun getScreenHeightPixels(context: Activity): Int {
        val dms = DisplayMetrics()
        val wm = context.windowManager
        wm.defaultDisplay.getMetrics(dms)
        return dms.heightPixels
    }

    @JvmStatic
    fun dip2px(dpValue: Float): Int {
        // Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, truncated to 28 pixels.
        val scale = BaseApplication.baseApplication.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 获取状态栏高度
     */
    fun getDimensionPixelSize(context: Context): Int {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the result stays 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = 0
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dp2px(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    fun dp2pxFloat(context: Context, dp: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dp * scale + 0.5f
    }

    fun sp2px(context: Context, spValue: Float): Int {
        // scaledDensity includes the user's font size setting, so sp values follow it, unlike the
        // dp conversions above.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    fun getDimensionPixelSize(resId: Int): Int {
        return BaseApplication.baseApplication.resources.getDimensionPixelSize(resId)
    }
}
