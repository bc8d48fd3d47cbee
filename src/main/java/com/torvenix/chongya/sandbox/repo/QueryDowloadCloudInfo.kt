/*
 * Builds a cold flow, so the request runs only when a collector subscribes.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.flow

/**
 * 查询云端资源详情信息
 */
internal fun SandboxRepo.queryDowloadCloudInfo(params: Map<String, Any?>)= flow {
    emit(apiDomainRetrofitService.queryDowloadCloudInfo(params).data())
}
