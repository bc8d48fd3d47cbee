/*
 * Unlike the other helpers here, calls bmLayoutRetrofitService.getHomeBannerAndModData with
 * params, then emits the response's data() once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.getHomeBannerAndModData(params: Map<String, Any?>) =
    SandboxRepo.bmLayoutRetrofitService.getHomeBannerAndModData(params).let {
        emit(it.data())
    }
