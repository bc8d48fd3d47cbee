/*
 * Implements IBaseSandbox by handing installed-app lookups and icon storage to
 * MODInstalledAppUtils and ABI checks to Mod64Utils. The other members have empty bodies or return
 * false.
 */
package com.torvenix.chongya.sandbox.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.torvenix.chongya.basecommons.sandbox.IBaseSandbox

class SandboxImpl : IBaseSandbox {
    override fun sandboxIsAppInstalled(packageName: String?): Boolean {
        return MODInstalledAppUtils.isAppInstalled(packageName)
    }

    override fun sandboxPutIcon(packageName: String, iconDrawable: Drawable?) {
        // Stores the drawable in the shared SANDBOXAPPICON map keyed by package name, replacing
        // any earlier entry.
        MODInstalledAppUtils.SANDBOXAPPICON[packageName] = iconDrawable
    }

    override fun sandInstallAppNumber(): Int {
        // The count is the current size of MODInstalledAppUtils.mLists.
        return MODInstalledAppUtils.mLists.size
    }

    override fun addLocalAppToMod(
        icon: Drawable?,
        packageName: String?,
        apkPath: String?,
        name: String?
    ) {

    }

    override fun sandboxIsRemoteService(): Boolean {
        return false
    }

    override fun sandboxHasExternalPremission(): Boolean {
        return false
    }

    override fun sandboxShowDialogRequestPermissions(context: Context) {

    }

    override fun checkAppInfo64(packageName: String?): Boolean {
        return false
    }

    override fun sandboxIs64PhoneAbi(context: Context): Boolean {
        return Mod64Utils.getInstance().is64PhoneAbi(context)
    }

    override fun sandboxIs64ApkAbi(apkPath: String?): Boolean {
        // A null path returns false without calling Mod64Utils.
        return if (null != apkPath) Mod64Utils.getInstance().is64ApkAbi(apkPath) else false
    }

    override fun sandboxStart64OnePixelActivity(context: Context) {

    }

    override fun sandboxStop64AllService() {

    }

    override fun sandboxStop64Service(packageName: String) {

    }
}
