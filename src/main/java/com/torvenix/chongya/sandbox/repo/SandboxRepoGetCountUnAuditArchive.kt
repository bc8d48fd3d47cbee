/*
 * Passes params to apiDomainRetrofitService.getCountUnAuditArchive, then emits the response's
 * data() value to this collector once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.getCountUnAuditArchive(params: Map<String, Any?>) =
    SandboxRepo.apiDomainRetrofitService.getCountUnAuditArchive(params).let {
        emit(it.data())
    }
