package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.listAppPackageInfo(
    params: Map<String, Any>
) {
    // One emission of unwrapped data, like the other fetchers here.
    emit(
        SandboxRepo.apiDomainRetrofitService.listAppPackageInfo(
            params
        ).data()
    )
}
