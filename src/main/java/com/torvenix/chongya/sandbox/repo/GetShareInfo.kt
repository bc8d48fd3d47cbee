/*
 * Forwards params to getShareInfo, then emits that response's data() as the single flow value.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.getShareInfo(params: Map<String, Any>) {
    val response = SandboxRepo.apiDomainRetrofitService.getShareInfo(params)
    emit(response.data())
}
