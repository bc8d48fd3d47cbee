/*
 * Forwards params to apiDomainRetrofitService.getArchiveAuditList, then emits that response's
 * data() value downstream exactly once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.getArchiveAuditList(params: Map<String, Any?>) =
    SandboxRepo.apiDomainRetrofitService.getArchiveAuditList(params).let {
        emit(it.data())
    }
