/*
 * Declares a cross-process interface whose type and three methods are bound to fixed string ids by
 * the hermes ClassId and MethodId annotations, so renaming a Kotlin member leaves its lookup id
 * unchanged.
 */
package com.fennonor.ipc.service

import joke.library.hermes.annotation.ClassId
import joke.library.hermes.annotation.MethodId

@ClassId("ModAloneCallBmService")
interface ModAloneCallBmService {

    /**
     * 应用启动回调
     */
    @MethodId("miagicStartApp")
    fun miagicStartApp(appId: String, appName: String, packageName: String, isSccuess: Boolean)

    /**
     * 使用统计
     */
    @MethodId("reportUseMagicTime")
    fun reportUseMagicTime(useJson: String)

    /**
     * 获取宿主使用状态
     */
    @MethodId("getHostMainUseInfo")
    fun getHostMainUseInfo(): String

}
