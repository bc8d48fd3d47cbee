/*
 * Passes params to apiDomainRetrofitService.editArchiveName and emits the result's data() once to
 * this collector.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.editArchiveName(params: Map<String, Any?>) =
    SandboxRepo.apiDomainRetrofitService.editArchiveName(params).let {
        emit(it.data())
    }
