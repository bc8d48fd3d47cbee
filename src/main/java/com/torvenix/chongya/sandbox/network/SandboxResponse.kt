package com.torvenix.chongya.sandbox.network

import com.torvenix.chongya.basecommons.constants.ApiConstants
import com.torvenix.chongya.basecommons.network.ApiException
import com.torvenix.chongya.basecommons.network.tokenFail

/**
 * The reply envelope {status, msg, content} of the sandbox endpoints. As ApiResponse, data() hands
 * back the content on success and throws ApiException otherwise.
 */
class SandboxResponse<T> {
    var status: Int = 0
    var msg: String? = ""
    var content: T? = null

    @Suppress("UNCHECKED_CAST")
    fun data(): T {
        if (status == ApiConstants.NET_RESPONSE_SUCCESS) {
            return content as T
        }
        if (status == 40100) {
            tokenFail()
        }
        throw ApiException(msg ?: "", status)
    }
}
