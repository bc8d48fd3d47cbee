package com.torvenix.chongya.basecommons.network

import com.torvenix.resource.ResourceConfig
import kotlin.jvm.JvmName

/**
 * @Description: 举报/反馈/意见
 */
class ReportDomainRetrofit : RetrofitManager() {
    companion object {
        val instance: ReportDomainRetrofit by lazy { ReportDomainRetrofit() }

        /**
         * Renamed for the JVM because the public instance property already compiles to a
         * getInstance() getter.
         */
        @JvmName("getInstance1")
        fun getInstance(): ReportDomainRetrofit {
            return instance
        }
    }

    override fun getBaseUrl(): String {
        return ResourceConfig.getProperty("PUBLIC_REPORT_DOMAIN")
    }
}
