/*
 * Sends params to archiveAudit and emits the data() of its reply.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.archiveAuditFlow(params: Map<String, @JvmSuppressWildcards Any?>) {
    emit(SandboxRepo.apiDomainRetrofitService.archiveAudit(params).data())
}
