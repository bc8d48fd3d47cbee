/*
 * Calls the shared service's listArchive with params and emits response.data() once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.listArchive(params: Map<String, Any>) {
    val response = SandboxRepo.apiDomainRetrofitService.listArchive(params)
    emit(response.data())
}
