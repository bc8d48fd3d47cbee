/*
 * Sends params to checkArchive and emits the data() of its reply once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.checkArchiveFlow(params: Map<String, @JvmSuppressWildcards Any?>) {
    emit(SandboxRepo.apiDomainRetrofitService.checkArchive(params).data())
}
