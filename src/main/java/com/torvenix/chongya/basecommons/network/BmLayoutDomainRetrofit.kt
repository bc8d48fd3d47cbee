/*
 * Lazily creates one shared manager whose base URL is BAMEN_LAYOUT_DOMAIN from ResourceConfig.
 */
package com.torvenix.chongya.basecommons.network

import com.torvenix.resource.ResourceConfig

class BmLayoutDomainRetrofit : RetrofitManager() {
    companion object {
        /**
         * Because this property is private, it generates no public getter, so getInstance needs no
         * JvmName rename.
         */
        private val instances: BmLayoutDomainRetrofit by lazy {
            BmLayoutDomainRetrofit()
        }

        fun getInstance(): BmLayoutDomainRetrofit {
            return instances
        }
    }

    override fun getBaseUrl(): String {
        return ResourceConfig.getProperty("BAMEN_LAYOUT_DOMAIN")
    }
}
