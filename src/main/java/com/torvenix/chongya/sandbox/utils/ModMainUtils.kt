/*
 * Connects through Hermes IPC to a HermesService2 running in another app, chosen by package name,
 * and keeps a ModAloneCallBmService proxy in mainBmService for later calls. The proxy arrives
 * asynchronously in the connection callback, or is fetched on demand while already connected.
 * Usage-time records move between that service and the external ".bm_online" store via Utils.
 * Until a proxy exists, each service call is skipped by a safe call. The shared instance comes
 * from the companion object.
 */
package com.torvenix.chongya.sandbox.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.gf.p.Utils
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.fennonor.ipc.service.ModAloneCallBmService
import joke.library.hermes.Hermes
import joke.library.hermes.HermesListener
import joke.library.hermes.HermesService
import joke.library.hermes.HermesService.HermesService2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode

class ModMainUtils {
    /**
     * Proxy to the remote service; it stays null until a connection exists, so every call made
     * through it does nothing while it is null.
     */
    var mainBmService: ModAloneCallBmService? = null

    /**
     * 连接host
     */
    fun connect(context: Context?, mainPackageName: String) {
        if (!Hermes.isConnected()) {
            // Drops any earlier binding to HermesService2 before starting a new connection.
            disModServiceConnect()
            Log.w("hermes", "正在连接服务")
            val intent = Intent()
            intent.setClassName(mainPackageName, HermesService2::class.java.name)
            Hermes.connectApp(
                intent,
                context as Context?,
                HermesService2::class.java
            ) //通过hermes-api中连接app的方法,    连接到另外一个APP
            // The proxy is assigned only when this callback fires, so mainBmService can still be
            // null right after connect returns.
            Hermes.setHermesListener(object : HermesListener {
                override fun onHermesConnected(service: Class<out HermesService>) {
                    if (service.name == HermesService2::class.java.name) {
                        mainBmService = Hermes.getInstanceInService(
                            HermesService2::class.java,
                            ModAloneCallBmService::class.java
                        )
                    }
                }
            })
        } else {
            // Already connected, so only a missing proxy is filled in.
            if (mainBmService == null) mainBmService = Hermes.getInstanceInService(
                HermesService2::class.java,
                ModAloneCallBmService::class.java
            )
        }
    }

    /**
     * Returns true only when Hermes reports HermesService2 connected and a proxy could be
     * obtained, fetching the proxy if needed.
     */
    fun isConnect(): Boolean { //查看沙盒是否在运行
        if (Hermes.isConnected(HermesService2::class.java)) {
            if (mainBmService == null) {
                mainBmService = Hermes.getInstanceInService(
                    HermesService2::class.java,
                    ModAloneCallBmService::class.java
                )
            }
            if (mainBmService != null) {
                return true
            }
        }
        return false
    }

    fun disModServiceConnect() {
        // Without the application instance there is no context to disconnect with, so nothing
        // happens.
        if (BaseApplication.getBaseApplication() == null) {
            return
        }
        Hermes.disconnect(
            BaseApplication.getBaseApplication(),
            HermesService2::class.java
        ) //断开连接到另外一个APP
    }

    /**
     * 获取1次使用时长
     */
    fun getUseTime() {
        // A missing proxy yields null, which TextUtils.isEmpty treats as empty, so nothing is
        // written.
        val pritsRecordModel = mainBmService?.getHostMainUseInfo()
        Log.e("devlog","getUseTime-"+pritsRecordModel);
        if (!TextUtils.isEmpty(pritsRecordModel)) {
            Utils.writeExternal(".bm_online", pritsRecordModel)
        }
    }

    /**
     * 上报
     */
    fun reportUseTime() {
        // The record saved by an earlier getUseTime is sent first; the getUseTime call below then
        // replaces it with the service's current info.
        var pritsRecordModel = Utils.readExternal(".bm_online")
        Log.e("devlog","reportUseTime-"+pritsRecordModel);
        if (!TextUtils.isEmpty(pritsRecordModel)) mainBmService?.reportUseMagicTime(
            pritsRecordModel
        )
        getUseTime()
    }

    /**
     * 启动上报游戏
     */
    fun startUpReport(appId: String, packageName: String, appName: String, isSccuess: Boolean) {
        // Runs on the IO dispatcher in GlobalScope, so the caller returns at once and the work is
        // not tied to any lifecycle.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                Log.w("devlog_report","mainBmService-"+mainBmService);
                mainBmService?.miagicStartApp(appId, appName, packageName, isSccuess)
            }
        }
    }

    companion object {
        /**
         * 获取单例
         */
        val instance: ModMainUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ModMainUtils() }
    }
}
