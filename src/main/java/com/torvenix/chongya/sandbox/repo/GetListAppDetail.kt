/*
 * Calls the shared service's getListAppDetail with the params map and emits response.data() as one
 * value.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.getListAppDetail(params: Map<String, Any>) {
    val response = SandboxRepo.apiDomainRetrofitService.getListAppDetail(params)
    emit(response.data())
}
