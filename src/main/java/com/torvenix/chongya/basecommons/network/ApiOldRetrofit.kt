/*
 * Lazily builds one shared manager whose base URL is API_DOMAIN with "v3571/" appended by plain
 * concatenation, so "a/" becomes "a/v3571/".
 */
package com.torvenix.chongya.basecommons.network

import com.torvenix.resource.ResourceConfig
import kotlin.jvm.JvmName

class ApiOldRetrofit : RetrofitManager() {
    companion object {
        val instance: ApiOldRetrofit by lazy { ApiOldRetrofit() }

        /**
         * Renamed on the JVM because the instance property's getter is already getInstance().
         */
        @JvmName("getInstance1")
        fun getInstance(): ApiOldRetrofit {
            return instance
        }
    }

    override fun getBaseUrl(): String {
        return ResourceConfig.getProperty("API_DOMAIN") + "v3571/"
    }
}
