/*
 * Emits the data() of the archiveDetails reply for the given params.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.archiveDetailsFlow(params: Map<String, @JvmSuppressWildcards Any?>) {
    // Nothing catches errors here, so a failing call ends the collecting flow.
    emit(SandboxRepo.apiDomainRetrofitService.archiveDetails(params).data())
}
