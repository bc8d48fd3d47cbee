/*
 * Builds the common request parameters as a new HashMap on each call. One form holds values typed
 * Any and uses the application as its default context. The other holds values typed String and
 * takes the context from the caller. Both hold the same four entries, and statisticsNo comes from
 * AppUtils.getTjId.
 */
package com.torvenix.chongya.basecommons.utils

import android.content.Context
import com.torvenix.chongya.basecommons.base.BaseApplication
import java.util.HashMap

class PublicParamsUtils {

    public companion object{
        private var currentTime: Long = 0
        /**
         * The default argument is evaluated again on each call that leaves out context.
         */
        fun getPublicParams(context: Context? = BaseApplication.getBaseApplication()):Map<String,Any>{
            val map = HashMap<String, Any>()
            map["platformId"] = "1"
            map["productId"] = "34"
            map["terminal"] = "android"
            map["statisticsNo"] = AppUtils.getTjId(context)
            return map
        }
        fun getPublicParamsString(context: Context?):MutableMap<String,String>{
            val map = HashMap<String, String>()
            map["platformId"] = "1"
            map["productId"] = "34"
            map["terminal"] = "android"
            map["statisticsNo"] = AppUtils.getTjId(context)
            return map
        }
    }

}
