/*
 * Sends params to deleteCloudFile and emits the data() of its reply once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.deleteCloudFileFlow(params: Map<String, @JvmSuppressWildcards Any?>) {
    emit(SandboxRepo.apiDomainRetrofitService.deleteCloudFile(params).data())
}
