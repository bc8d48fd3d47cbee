/*
 * Calls googleFrameworkUrl with the params map and emits response.data() as one value.
 */
package com.torvenix.chongya.sandbox.repo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.googleFrameworkUrl(params: Map<String, Any>) {
    val response = SandboxRepo.apiDomainRetrofitService.googleFrameworkUrl(params)
    emit(response.data())
}
