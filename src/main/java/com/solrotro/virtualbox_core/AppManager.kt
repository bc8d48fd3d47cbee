/*
 * Runs the sandbox's app operations through the engine singleton: adding apps from an APK file or
 * an installed package, listing and removing them, launching them, and gathering apps on the phone
 * or in storage that could be added. Results go to a ResultCallback or are posted to the caller's
 * MutableLiveData with postValue, which LiveData accepts from any thread. Lookups of a single
 * package query the engine's list with 0, where getVmInstallList passes its user id. Every
 * installed entry is turned into a PackageAppData by toAppData, which also marks whether its APK
 * is 64-bit.
 */
package com.solrotro.virtualbox_core

import android.content.pm.ApplicationInfo
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import chongya.haiwai.sandbox.BlackBoxCore
import com.solrotro.virtualbox_core.bean.InstallResult2
import com.solrotro.virtualbox_core.bean.PackageAppData
import com.solrotro.virtualbox_core.bean.SandboxAppInfo
import com.solrotro.virtualbox_core.util.HostApkInstaller
import java.io.File

/** The apps of the sandbox, through the engine: add, list, remove, launch, and the apps to add. */
class AppManager {

    /**
     * A getter, so each use calls BlackBoxCore.get() again instead of holding the engine from
     * construction.
     */
    private val core: BlackBoxCore get() = BlackBoxCore.get()

    /** Adds an APK file, or an app installed on the phone when source is a package name. */
    fun installApk(source: String, userId: Int, callback: ResultCallback<InstallResult2>) {
        val file = File(source)
        // An existing regular file goes to the File overload; any other string, a missing path
        // included, is passed as a package name. For example, "/sdcard/Download/x.apk" that exists
        // is installed from the file, and "com.app.x" by package name.
        val info = if (file.isFile) core.installPackageAsUser(file, userId) else core.installPackageAsUser(source, userId)
        // A null from the engine means failure; on success the package name comes from the engine,
        // so for a file source it is not the path that was passed.
        callback.onResult(
            if (info != null) InstallResult2(true, info.packageName, "")
            else InstallResult2(false, source, "the app could not be added")
        )
    }

    fun getVmOneInstall(packageName: String): PackageAppData {
        // First match by package name; with no match, toAppData receives null and returns a
        // PackageAppData holding only the name.
        val info = core.getInstalledPackages(0).firstOrNull { it.packageName == packageName }
        return toAppData(info?.applicationInfo, packageName)
    }

    fun getVmInstallList(userId: Int, liveData: MutableLiveData<List<PackageAppData>>) {
        liveData.postValue(core.getInstalledPackages(userId).map { toAppData(it.applicationInfo, it.packageName) })
    }

    fun unInstall(packageName: String, userId: Int, liveData: MutableLiveData<InstallResult2>) {
        val removed = core.uninstallPackageAsUser(packageName, userId)
        // The engine's boolean alone decides success; only a failure carries a message.
        liveData.postValue(InstallResult2(removed, packageName, if (removed) "" else "the app is not in the sandbox"))
    }

    /**
     * Null when the package is not found or has no applicationInfo or sourceDir.
     */
    fun getInstallPath(packageName: String): String? =
        core.getInstalledPackages(0).firstOrNull { it.packageName == packageName }?.applicationInfo?.sourceDir

    /** The apps installed on the phone, less system apps and this app, to pick from. */
    fun getInstalledAppList(userId: Int, liveData: MutableLiveData<List<SandboxAppInfo>>) {
        val context = BlackBoxCore.getContext()
        val pm = context.packageManager
        // Keeps packages with an applicationInfo whose FLAG_SYSTEM bit is clear and whose name is
        // not the host's own package.
        val apps = pm.getInstalledPackages(0)
            .mapNotNull { it.applicationInfo }
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
            .map { app ->
                SandboxAppInfo().apply {
                    packageName = app.packageName
                    name = app.loadLabel(pm)
                    icon = app.loadIcon(pm)
                }
            }
        // The list is copied into an ArrayList before posting.
        liveData.postValue(ArrayList(apps))
    }

    /** The APK files in the phone's download folder and storage root, to pick from. */
    fun getStorageApps(liveData: MutableLiveData<List<SandboxAppInfo>>) {
        val pm = BlackBoxCore.getContext().packageManager
        val root = Environment.getExternalStorageDirectory()
        val dirs = listOf(root, File(root, Environment.DIRECTORY_DOWNLOADS))
        // Only the top level of the two folders is scanned, not subfolders; a folder whose
        // listFiles() returns null counts as empty. The suffix test is case-sensitive, so "x.APK"
        // is skipped, and a file the package manager cannot parse is dropped.
        val apps = dirs.flatMap { it.listFiles()?.toList() ?: emptyList() }
            .filter { it.isFile && it.name.endsWith(".apk") }
            .mapNotNull { file ->
                val info = pm.getPackageArchiveInfo(file.absolutePath, 0) ?: return@mapNotNull null
                val app = info.applicationInfo
                SandboxAppInfo().apply {
                    packageName = info.packageName
                    path = file.absolutePath
                    if (app != null) {
                        // Pointing both source paths at the file lets loadLabel and loadIcon read
                        // resources from the archive itself.
                        app.sourceDir = file.absolutePath
                        app.publicSourceDir = file.absolutePath
                        name = app.loadLabel(pm)
                        icon = app.loadIcon(pm)
                    } else {
                        // Without applicationInfo the file name stands as the label and no icon is
                        // set.
                        name = file.name
                    }
                }
            }
        liveData.postValue(ArrayList(apps))
    }

    fun installGms(userId: Int, liveData: MutableLiveData<InstallResult2>) {
        // A package name is passed, so the engine's String overload is used, as installApk uses it
        // for a non-file source.
        val ok = core.installPackageAsUser(GMS, userId) != null
        liveData.postValue(InstallResult2(ok, GMS, if (ok) "" else "Google services are not on this phone"))
    }

    fun uninstallGms(userId: Int, liveData: MutableLiveData<InstallResult2>) {
        // Removal reuses unInstall, so a failure carries its generic message.
        unInstall(GMS, userId, liveData)
    }

    fun launchApk(packageName: String, userId: Int, liveData: MutableLiveData<Boolean>?) {
        val launched = core.launchApk(packageName, userId)
        // liveData is optional; with null the launch result is dropped.
        liveData?.postValue(launched)
    }

    private fun toAppData(app: ApplicationInfo?, packageName: String): PackageAppData {
        if (app == null) {
            return PackageAppData(packageName)
        }
        return PackageAppData(BlackBoxCore.getContext(), app).apply {
            // A null sourceDir becomes "", which isApk64 treats as no file and answers with the
            // host's bitness.
            is64apk = HostApkInstaller.isApk64(app.sourceDir ?: "", BlackBoxCore.is64Bit())
        }
    }

    companion object {
        private const val GMS = "com.google.android.gms"
    }
}
