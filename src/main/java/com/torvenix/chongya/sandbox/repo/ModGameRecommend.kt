/*
 * On collection, passes the map to modGameRecommend and emits data().
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.flow

internal fun SandboxRepo.modGameRecommend(map: Map<String, Any?>) = flow{
    emit(apiDomainRetrofitService.modGameRecommend(map).data())
}
