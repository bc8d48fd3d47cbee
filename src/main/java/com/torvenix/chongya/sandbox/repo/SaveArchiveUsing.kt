/*
 * Cold flow: collecting it calls saveArchiveUsing and emits the data() result.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.flow

internal fun SandboxRepo.saveArchiveUsing(params: Map<String, Any?>) = flow {
    emit(apiDomainRetrofitService.saveArchiveUsing(params).data())
}
