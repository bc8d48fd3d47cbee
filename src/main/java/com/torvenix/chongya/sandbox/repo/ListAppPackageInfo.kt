package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.listAppPackageInfo(
    params: Map<String, Any>
) {
    // Emits the whole service response unwrapped, unlike the other fetchers here.
    emit(
        SandboxRepo.apiDomainRetrofitService.listAppPackageInfo(
            params
        )
    )
}
