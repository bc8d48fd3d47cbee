package com.torvenix.chongya.sandbox.repo

import com.torvenix.chongya.basecommons.network.BmUserDomanRetrofit
import com.torvenix.chongya.sandbox.network.SandboxApiService
import kotlinx.coroutines.flow.flow

/**
 * Uses the user-domain Retrofit instance instead of the sandbox API domain.
 */
internal fun SandboxRepo.modifyContact(map: Map<String, Any?>) = flow {
    // The service is looked up on every collection, because the flow body reruns each time.
    emit(BmUserDomanRetrofit.instance.getApiService(SandboxApiService::class.java).modifyContact(map).data())
}
