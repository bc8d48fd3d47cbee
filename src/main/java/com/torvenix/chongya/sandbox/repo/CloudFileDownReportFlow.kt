/*
 * Sends params to cloudFileDownReport and emits the data() of its reply, one value.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.cloudFileDownReportFlow(params: Map<String, @JvmSuppressWildcards Any?>) {
    emit(SandboxRepo.apiDomainRetrofitService.cloudFileDownReport(params).data())
}
