/*
 * Wraps a parsed server reply, and data() returns content only for the success status, otherwise
 * throwing ApiException with msg and status.
 */
package com.torvenix.chongya.basecommons.network

import com.torvenix.chongya.basecommons.constants.ApiConstants
import com.torvenix.chongya.basecommons.utils.LogUtils

/**
 * 请求实体BaseBean
 */
class ApiResponse<T> {
    private var content: T? = null
    var status: Int = 0
    private var msg = ""

    fun data(): T? {
        LogUtils.e("status: " + status + ",message:" + msg)

        when (status) {
            ApiConstants.NET_RESPONSE_SUCCESS -> {
                //业务请求成功
                return content
            }
            -1001 -> {
            }
            // Status 40100 runs tokenFail() first, while -1001, -1 and any unlisted code go
            // straight to the throw.
            40100 -> tokenFail()
            -1 -> {
            }
        }

        throw ApiException(msg, status)
    }
}
