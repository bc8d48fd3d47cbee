/*
 * Wraps the shareCloudFile request in a flow; nothing is sent until collected.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.flow

/**
 * 分享沙盒
 */
internal fun SandboxRepo.shareCloudFile(params: Map<String, Any?>) = flow {
    emit(apiDomainRetrofitService.shareCloudFile(params).data())
}
