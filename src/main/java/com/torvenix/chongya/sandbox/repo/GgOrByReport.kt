/*
 * Sends params to ggOrByReport and emits the response's data(); a failure propagates before any
 * emission.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.ggOrByReport(params: Map<String, Any>) {
    val response =
        SandboxRepo.apiDomainRetrofitService.ggOrByReport(
            params
        )
    emit(response.data())
}
