/*
 * Sends params to auditSwitch and emits the data() of its reply once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.auditSwitchFlow(params: Map<String, @JvmSuppressWildcards Any?>) {
    emit(SandboxRepo.apiDomainRetrofitService.auditSwitch(params).data())
}
