/*
 * Lazily creates one shared Retrofit manager whose base URL is the API_DOMAIN value read from
 * ResourceConfig.
 */
package com.torvenix.chongya.basecommons.network

import com.torvenix.resource.ResourceConfig
import kotlin.jvm.JvmName

class ApiDomainRetrofit : RetrofitManager() {
    companion object {
        val instance: ApiDomainRetrofit by lazy { ApiDomainRetrofit() }

        /**
         * The instance property already compiles to a JVM getInstance(), so this function is
         * renamed getInstance1 to avoid the clash.
         */
        @JvmName("getInstance1")
        fun getInstance(): ApiDomainRetrofit {
            return instance
        }
    }

    override fun getBaseUrl(): String {
        return ResourceConfig.getProperty("API_DOMAIN")
    }
}
