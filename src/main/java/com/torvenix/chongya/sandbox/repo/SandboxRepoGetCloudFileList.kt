/*
 * Sends params to apiDomainRetrofitService.getCloudFileList and emits the returned object's data()
 * once into this flow.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.getCloudFileList(params: Map<String, Any?>) =
    SandboxRepo.apiDomainRetrofitService.getCloudFileList(params).let {
        emit(it.data())
    }
