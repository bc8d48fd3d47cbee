/*
 * Sends params to cloudFeedBack and emits the data() of its reply once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.cloudFeedBackFlow(params: Map<String, @JvmSuppressWildcards Any?>) {
    emit(SandboxRepo.apiDomainRetrofitService.cloudFeedBack(params).data())
}
