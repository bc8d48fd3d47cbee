/*
 * Forwards params to apiDomainRetrofitService.getDownloadReport and emits the returned data()
 * once, only after the call returns.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.getDownloadReport(params: Map<String, Any?>) =
    SandboxRepo.apiDomainRetrofitService.getDownloadReport(params).let {
        emit(it.data())
    }
