/*
 * Passes params straight to getListMyShare and emits response.data() once; if the call throws,
 * nothing is emitted.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.getListMyShare(params: Map<String, Any>) {
    val response = SandboxRepo.apiDomainRetrofitService.getListMyShare(params)
    emit(response.data())
}
