/*
 * Declares the sandbox operations callers use: install checks and counts, icon storage, adding a
 * local APK, permission checks and prompts, ABI checks, and starting or stopping services.
 */
package com.torvenix.chongya.basecommons.sandbox

import android.content.Context
import android.graphics.drawable.Drawable

/** What the sandbox offers the rest of the app, through SandboxFacade. */
interface IBaseSandbox {
    /**
     * Several parameters here are nullable, so implementations must accept null package names and
     * paths.
     */
    fun sandboxIsAppInstalled(packageName: String?): Boolean
    fun sandboxPutIcon(packageName: String, iconDrawable: Drawable?)
    fun sandInstallAppNumber(): Int
    fun addLocalAppToMod(icon: Drawable?, packageName: String?, apkPath: String?, name: String?)
    fun sandboxIsRemoteService(): Boolean
    fun sandboxHasExternalPremission(): Boolean
    fun sandboxShowDialogRequestPermissions(context: Context)
    fun checkAppInfo64(packageName: String?): Boolean
    fun sandboxIs64PhoneAbi(context: Context): Boolean
    fun sandboxIs64ApkAbi(apkPath: String?): Boolean
    fun sandboxStart64OnePixelActivity(context: Context)
    fun sandboxStop64AllService()
    fun sandboxStop64Service(packageName: String)
}
