/*
 * Keeps at most one IBaseSandbox and passes each query or action straight through to it. Before
 * initSandbox runs, actions are skipped and the install count reads 0. The negative constants are
 * event codes shared with other sandbox code.
 */
package com.torvenix.chongya.basecommons.sandbox

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * Forwards sandbox operations to the registered [IBaseSandbox]; without one, queries return false or 0.
 */
object SandboxFacade {
    /**
     * All thirteen codes are distinct negative values, so they can be matched in a single when
     * without overlap, for example -7000 against -7001.
     */
    const val MESSAGE_OPEN_VIRTUALHOMEFRAGMENT = -1000
    const val MESSAGE_OPEN_VIRTUALSTARTACTIVITY = -2000
    const val MESSAGE_ENVENT_VIRTUALHOMEFRAGMENT = -3000
    const val MESSAGE_CLOSE_INSTALLACTIVITY = -6000
    const val MESSAGE_CACEL_DELET_ITEM = -7000
    const val MESSAGE_DELETING_ITEM = -7001
    const val MESSAGE_DOWNLOAD_DELET = -1004
    const val MESSAGE_GAME_DETAIL_PAGE_RESUME = -1005
    const val MESSAGE_REFRESH_PHONE_STATE = -1006
    const val MESSAGE_REFRESH_GOOGLE_UPSTATE_STATE = -1007
    const val MESSAGE_ENVENT_GOOGLEAPPS_INSTALL = -1008
    const val MESSAGE_UPDATA_INSTALL_SUCCESS = -1002
    const val MESSAGE_UNINTALL_INTALL = -1003
    /**
     * This stays null until initSandbox runs, and each later call replaces the earlier
     * implementation rather than adding a second one.
     */
    private var sandbox: IBaseSandbox? = null
    fun initSandbox(iBaseSandbox: IBaseSandbox) {
        sandbox = iBaseSandbox
    }

    /**
     * A missing sandbox and a false answer from the implementation both yield false, so callers
     * cannot tell the two cases apart.
     */
    fun is64PhoneAbi(context: Context): Boolean =
        sandbox?.sandboxIs64PhoneAbi(context) ?: false

    fun checkAppInfo64(packageName: String?): Boolean =
        sandbox?.checkAppInfo64(packageName) ?: false

    fun is64ApkAbi(apkpath: String?): Boolean =
        sandbox?.sandboxIs64ApkAbi(apkpath) ?: false

    fun isAppInstalled(appPkg: String?): Boolean =
        sandbox?.sandboxIsAppInstalled(appPkg) ?: false

    fun showDialogRequestPermissions(context: Context) {
        sandbox?.sandboxShowDialogRequestPermissions(context)
    }

    fun start64OnePixelActivity(context: Context) {
        sandbox?.sandboxStart64OnePixelActivity(context)
    }

    fun isRemoteService(): Boolean =
        sandbox?.sandboxIsRemoteService() ?: false

    fun sandboxPutIcon(packageName: String, icon: Drawable?) {
        sandbox?.sandboxPutIcon(packageName, icon)
    }

    fun stop64Service(packageName: String) {
        sandbox?.sandboxStop64Service(packageName)
    }

    fun stop64AllService() {
        sandbox?.sandboxStop64AllService()
    }

    fun addLocalAppToMod(
        localAppIcon: Drawable?,
        localAppName: String?,
        localAppPkg: String?,
        localAppPath: String?
    ) {
        sandbox?.addLocalAppToMod(localAppIcon, localAppName, localAppPkg, localAppPath)
    }

    fun hasExternalPremission(): Boolean =
        sandbox?.sandboxHasExternalPremission() ?: false

    /**
     * A result of 0 can mean either that no sandbox is registered or that the implementation
     * reported zero installed apps.
     */
    fun sandInstallAppNumber(): Int =
            sandbox?.sandInstallAppNumber() ?: 0

}
