/*
 * Requests upload info for the given userId and systemModule, then emits response.data() once to
 * the collector.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.getUploadInfo(userId: String, systemModule: String) {
    val response = SandboxRepo.apiDomainRetrofitService.getUploadInfo(userId, systemModule)
    emit(response.data())
}
