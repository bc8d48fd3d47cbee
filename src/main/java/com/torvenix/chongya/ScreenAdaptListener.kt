/*
 * Before AndroidAutoSize adapts an activity, sets the configured screen width and height from
 * ScreenUtils.getScreenSize, swapping the two values when the activity requests landscape; nothing
 * is done after adapting.
 */
package com.torvenix.chongya

import android.app.Activity
import android.content.pm.ActivityInfo
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.utils.ScreenUtils

internal class ScreenAdaptListener : onAdaptListener {
    /**
     * Example: if getScreenSize returns [1080, 2340], landscape gives width 2340 and height 1080;
     * any other requestedOrientation value gives width 1080 and height 2340.
     */
    override fun onAdaptBefore(target: Any, activity: Activity) {
        // 使用以设计图宽高设置 {@link AutoSizeConfig#setScreenWidth(int)}} 以外的尺寸做适配
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //切换成横屏
            AutoSizeConfig.getInstance().screenWidth = ScreenUtils.getScreenSize(activity)[1]
            AutoSizeConfig.getInstance().screenHeight = ScreenUtils.getScreenSize(activity)[0]
        } else {
            //切换成竖屏
            AutoSizeConfig.getInstance().screenWidth = ScreenUtils.getScreenSize(activity)[0]
            AutoSizeConfig.getInstance().screenHeight = ScreenUtils.getScreenSize(activity)[1]
        }

    }

    override fun onAdaptAfter(target: Any, activity: Activity) {
    }
}
