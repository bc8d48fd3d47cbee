/*
 * Single lazily built manager for the user module, with BAMEN_USER_DOMAIN as its base URL.
 */
package com.torvenix.chongya.basecommons.network

import com.torvenix.resource.ResourceConfig
import kotlin.jvm.JvmName

/**
 * @Description: 用户模块接口
 */
class BmUserDomanRetrofit : RetrofitManager() {
    companion object {
        val instance: BmUserDomanRetrofit by lazy { BmUserDomanRetrofit() }

        /**
         * Renamed on the JVM because the instance property's getter already takes the name
         * getInstance().
         */
        @JvmName("getInstance1")
        fun getInstance(): BmUserDomanRetrofit {
            return instance
        }
    }

    override fun getBaseUrl(): String {
        return ResourceConfig.getProperty("BAMEN_USER_DOMAIN")
    }
}
