/*
 * Calls apiDomainRetrofitService.getCloudInfo with params unchanged and emits its data() as the
 * single value.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.getCloudInfo(params: Map<String, Any?>) =
    SandboxRepo.apiDomainRetrofitService.getCloudInfo(params).let {
        emit(it.data())
    }
