/*
 * Single lazily created manager with BAMEN_FORUM_DOMAIN as its base URL, reachable as the instance
 * property or through getInstance().
 */
package com.torvenix.chongya.basecommons.network

import com.torvenix.resource.ResourceConfig
import kotlin.jvm.JvmName

class ForumDomainRetrofit : RetrofitManager() {
    companion object {
        val instance: ForumDomainRetrofit by lazy {
            ForumDomainRetrofit()
        }

        /**
         * JvmName keeps this function from clashing with the getter that Kotlin generates for
         * instance.
         */
        @JvmName("getInstance1")
        fun getInstance(): ForumDomainRetrofit {
            return instance
        }
    }

    override fun getBaseUrl(): String {
        return ResourceConfig.getProperty("BAMEN_FORUM_DOMAIN")
    }

}
