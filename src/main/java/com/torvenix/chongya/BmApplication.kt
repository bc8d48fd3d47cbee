/*
 * Starts the app process: attachBaseContext installs MultiDex and passes the context to
 * ModuleInitializer. onCreate then publishes this instance in BaseApplication.baseApplication and
 * AppGlobal.APPLICATION. After that it sets up RxJava's error handler and ARouter, screen
 * adaptation, download and global utilities, and the sandbox implementation, with the module
 * initializer last. getInstance casts the stored application, so it only works once onCreate has
 * assigned it.
 */
package com.torvenix.chongya

import android.content.Context
import android.util.Log
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.sandbox.SandboxFacade
import com.torvenix.chongya.basecommons.utils.AppUtils
import com.torvenix.chongya.e.AppGlobal
import com.torvenix.chongya.download.utils.DownloadUtils
import com.torvenix.chongya.sandbox.utils.SandboxImpl
import com.torvenix.chongya.startup.ModuleInitializer
import com.tendcloud.tenddata.TalkingDataSDK
import com.umeng.commonsdk.UMConfigure
import io.reactivex.plugins.RxJavaPlugins
import me.jessyan.autosize.AutoSizeConfig

class BmApplication : BaseApplication() {
    companion object Instance {
        @JvmStatic
        fun getInstance(): BmApplication = BaseApplication.baseApplication as BmApplication
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        // A null base context skips the module hook.
        base?.let { ModuleInitializer.attachBaseContext(it) }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so getInstance and the later init steps see this instance.
        baseApplication = this
        AppGlobal.APPLICATION = this
        initRouter()
        initDownload()
        setAutoSize()
        initUtils()
        SandboxFacade.initSandbox(SandboxImpl())
        ModuleInitializer.doOnCreate(this)
    }

    private fun initDownload() {
    }

    private fun initTalkingData() {
        TalkingDataSDK.init(baseApplication, getString(R.string.td_appId), AppUtils.getChannel(baseApplication), "")
        TalkingDataSDK.setReportUncaughtExceptions(false)
    }

    private fun initUmengShare() {
        Log.w("lxy","友盟：${getString(R.string.umeng_appkey)}")
        UMConfigure.init(this, getString(R.string.umeng_appkey), AppUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    private fun initRouter() {
        // Set before the router so undeliverable RxJava errors go to SilentErrorHandler instead of
        // RxJava's default, which hands them to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler(SilentErrorHandler)
        ARouter.init(this)
    }

    private fun initUtils() {
        DownloadUtils.setContext(this)
        AppGlobal.init(Companion.BM_ENV)
    }

    private fun setAutoSize() {
        AutoSizeConfig.getInstance().setOnAdaptListener(ScreenAdaptListener())
    }

}
