/*
 * Collecting this flow sends params to updateCloudInfo and emits its data() once.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.flow

/**
 * 上传沙盒
 */
internal fun SandboxRepo.updateCloudInfo(params: Map<String, Any?>) = flow {
    emit(apiDomainRetrofitService.updateCloudInfo(params).data())
}
