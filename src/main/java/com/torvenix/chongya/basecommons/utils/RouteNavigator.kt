/*
 * Wraps ARouter page navigation by route path, either alone, with a Bundle of extras, or for a
 * result with a request code. The Activity variant lets ARouter start the page. The Fragment
 * variant resolves the route itself to get the target class, then starts it through the Fragment
 * so the result is delivered to that Fragment.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @Description : ARouter 页面跳转工具类
 */
class RouteNavigator {
    companion object {
        @JvmStatic
        fun byPath(activityPath: String) {
            ARouter.getInstance().build(activityPath).navigation()
        }

        @JvmStatic
        fun byPathParams(bundle: Bundle, activityPath: String) {
            ARouter.getInstance().build(activityPath).with(bundle).navigation()
        }

        @JvmStatic
        fun byPathParamsResult(activity: Activity, bundle: Bundle, requestCode: Int, activityPath: String) {
            // The result returns to this activity with the given requestCode.
            ARouter.getInstance().build(activityPath).with(bundle).navigation(activity, requestCode)
        }

        @JvmStatic
        fun byPathParamsResult(fragment: Fragment, bundle: Bundle, requestCode: Int, activityPath: String) {
            val postcard = ARouter.getInstance().build(activityPath).with(bundle)
            // Completion resolves the path against the route table and sets postcard.destination,
            // which the Intent below needs.
            LogisticsCenter.completion(postcard)
            fragment.startActivityForResult(
                Intent(
                    fragment.activity, postcard.destination
                ).apply {
                    // Copies the bundle attached by with(bundle); this Intent is built directly,
                    // so ARouter's navigation() is never called for it.
                    putExtras(postcard.extras)
                }, requestCode
            )
        }
    }
}
