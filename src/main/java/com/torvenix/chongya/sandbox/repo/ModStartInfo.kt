/*
 * Each collection calls modStartInfo with params unchanged, emitting one data() result.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.flow

internal fun SandboxRepo.modStartInfo(params: Map<String, Any?>)= flow {
    emit(apiDomainRetrofitService.modStartInfo(params).data())
}
