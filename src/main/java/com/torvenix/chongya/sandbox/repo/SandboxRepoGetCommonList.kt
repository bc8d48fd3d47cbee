/*
 * Forwards params to apiDomainRetrofitService.getCommonList; the call must return before its
 * data() is emitted once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.getCommonList(params: Map<String, Any?>) =
    SandboxRepo.apiDomainRetrofitService.getCommonList(params).let {
        emit(it.data())
    }
