/*
 * Forwards params to reaSonList on collection and emits one data() value.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.flow

internal fun SandboxRepo.reaSonList(params: Map<String, Any?>) = flow {
    emit(apiDomainRetrofitService.reaSonList(params).data())
}
