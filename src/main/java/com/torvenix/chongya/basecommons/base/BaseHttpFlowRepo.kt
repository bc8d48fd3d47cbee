/*
 * Wraps a suspending API call in a cold flow that runs the call on Dispatchers.IO each time it is
 * collected and emits the response's data(), or null when the response itself is null.
 */
package com.torvenix.chongya.basecommons.base

import com.torvenix.chongya.basecommons.network.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class BaseHttpFlowRepo {
    protected suspend fun <T> flowWrapper(block: suspend () -> ApiResponse<T?>?): Flow<T?> {
        return flow {
            val apiResponse = block()
            emit(apiResponse?.data())
        }.flowOn(Dispatchers.IO)
    }
}
