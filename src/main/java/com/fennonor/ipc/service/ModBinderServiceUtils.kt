/*
 * Exposes sandbox operations under hermes @ClassId/@MethodId names, each wrapping calls into
 * VirtualCore and reporting results through OnCallbackListener. The asynchronous methods follow
 * one pattern: work runs in a launchOnUI coroutine, a fresh MutableLiveData gets a forever
 * observer registered on the main looper, and the LiveData is handed to VirtualCore, whose
 * published value the observer turns into ModAppInfo, InstallResult or JSON. The recovery methods
 * scan the sandbox's data/app directory under the app data dir, queue apks for reinstall through
 * addModData, and move per-package data between internal storage, the external "shahe" tree and
 * zip archives under Download. All callers share one lazily built instance.
 */
package com.fennonor.ipc.service

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.basecommons.utils.FileUtils2
import com.torvenix.chongya.utils.DrawableUtils
import com.torvenix.chongya.sandbox.ui.activity.BaseAdvActivity
import com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity
import com.torvenix.chongya.sandbox.utils.XhookCopyUtils
import com.torvenix.chongya.sandbox.utils.ZipFileUtil
import com.fennonor.ipc.InstallResult
import com.fennonor.ipc.ModAppInfo
import com.fennonor.ipc.ModMessage
import com.fennonor.ipc.OnCallbackListener
import com.solrotro.virtualbox_core.VirtualCore
import com.solrotro.virtualbox_core.bean.InstallResult2
import com.solrotro.virtualbox_core.bean.PackageAppData
import android.text.TextUtils
import joke.library.hermes.annotation.ClassId
import joke.library.hermes.annotation.MethodId
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipFile
import kotlin.LazyThreadSafetyMode
import kotlin.text.startsWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.EasyPermissions

/**
 * Stateless singleton: the private constructor leaves the companion's instance as the only way to
 * obtain an object.
 */
@ClassId("ModBinderServiceUtils")
class ModBinderServiceUtils private constructor() {
    companion object {
        @JvmStatic
        val instance: ModBinderServiceUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ModBinderServiceUtils()
        }
    }

    @MethodId("requestPermissions")
    fun requestPermissions() {

    }


    // Copies the bundled plugin apk into the sandbox storage and the external files dir
    private fun copyPluginManager() {
        val baseApplication = BaseApplication.baseApplication
        var inStream: InputStream? = null
        try {
            val assets = baseApplication.assets
            inStream = assets.open("app-debug.apk")
            val APKS_DIR = baseApplication.getExternalFilesDir("shahe")
            // The target nests an emulated-storage layout inside the external "shahe" dir, e.g.
            // <external files>/shahe/storage/emulated/0/Android/data/<own
            // package>/files/app-debug.apk.
            val filsDir: File = File(APKS_DIR,
                "storage/emulated/0/Android/data/" + baseApplication.packageName + "/files")
            if (!filsDir.exists()) {
                filsDir.mkdirs()
            }
            val file = File(filsDir, "app-debug.apk")
            // A failed createNewFile is swallowed; the file then still does not exist and the else
            // branch below copies the asset directly.
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (_: java.lang.Exception) {
                }
            }
            if (file.exists()) {
                //说明需要重新复制一遍
                if (inStream.available() != file.length().toInt()) {
                    FileUtils2.copyFile(inStream, file)
                    val externalFilesDir = baseApplication.getExternalFilesDir("")
                    val outputFile = File(externalFilesDir, "app-debug.apk")
                    FileUtils2.copyFile(file.absolutePath, outputFile.absolutePath)

                } else {
                    // Sizes match, so the nested copy is current; only the second copy in the
                    // external files root is recreated, and only when it is missing.
                    val externalFilesDir = baseApplication.getExternalFilesDir("")
                    val file1 = File(externalFilesDir, "app-debug.apk")
                    if (!file1.exists()){
                        FileUtils2.copyFile(file.absolutePath, file1.absolutePath)

                    }
                }
            } else {
                FileUtils2.copyFile(inStream, file)
                val externalFilesDir = baseApplication.getExternalFilesDir("")
                val outputFile = File(externalFilesDir, "app-debug.apk")
                FileUtils2.copyFile(file.absolutePath, outputFile.absolutePath)
            }
        } catch (e: java.lang.Exception) {
            Log.e("ModBinderServiceUtils", "copyPluginManager failed", e)
        } finally {
            // The stream is closed on every path; failures are only logged, so callers cannot tell
            // whether the apk is in place.
            inStream?.close()
        }
    }


    @MethodId("getInstallAppList")
    fun getInstallAppList(callbackListener: OnCallbackListener<String>?) {
        // With no listener the method returns at once, so the plugin apk is not copied either.
        callbackListener?:return
        launchOnUI {
            // Runs first on the background coroutine so the plugin apk is in place before the app
            // list is requested.
            copyPluginManager()
            val LiveData = MutableLiveData<List<PackageAppData>>()
            // observeForever must be called on the main thread, hence the post; LiveData hands a
            // new observer the latest value, so a value published before this registration runs is
            // still delivered.
            Handler(Looper.getMainLooper()).post {
                // The observer is never removed, so every value VirtualCore publishes into this
                // LiveData triggers another onResult with the full list.
                LiveData.observeForever {
                    val appList = ArrayList<ModAppInfo>()
                    // A null list yields an empty JSON array "[]"; only name and packageName are
                    // carried into each ModAppInfo.
                    it?.forEach { appData ->
                        val appInfo = ModAppInfo()
                        appInfo.name = appData.name
                        appInfo.packageName = appData.packageName
                        appList.add(appInfo)
                    }
                    val gson = Gson()
                    val json = gson.toJson(appList)
                    callbackListener.onResult(json)

                }
            }
            VirtualCore.getInstance().getVirtualBoxInstallAppList(LiveData)
        }
    }

    @MethodId("addModData")
    fun addModData(
        pacakgeName: String,
        appPath: String?,
        notCopyApk: Boolean,
        callbackListener: OnCallbackListener<ModAppInfo>?,
    ) {

        launchOnUI {
            val MutableLiveData = MutableLiveData<PackageAppData>()
            Handler(Looper.getMainLooper()).post {
                MutableLiveData.observeForever {
                    val dd = ModAppInfo()
                    // A null value is reported as a failure carrying the requested package name,
                    // not a name from the sandbox.
                    if (it == null) {
                        dd.packageName = pacakgeName
                        dd.isSuccess = false
                    } else {
                        dd.name = it.name
                        dd.packageName = it.packageName
                        dd.isSuccess = true
                        // The icon is sent as a string; when the drawable is missing or conversion
                        // returns null, the drawable field stays unset.
                        it.icon?.let { drawable ->
                            DrawableUtils.drawableToString(
                                drawable)?.let { str ->
                                dd.drawable = str
                            }
                        }
                    }
                    callbackListener?.onResult(dd)
                }
            }
            // Paths outside /data/app install from the given file, e.g.
            // "/storage/emulated/0/Download/magic32/com.a/base.apk"; a null path or one under
            // /data/app falls back to installing by package name.
            if (appPath != null && !appPath.startsWith("/data/app")) {
                VirtualCore.getInstance()
                    .addAppToVirtualBox(appPath, notCopyApk, MutableLiveData)
            } else {
                VirtualCore.getInstance()
                    .addAppToVirtualBox(pacakgeName, notCopyApk, MutableLiveData)
            }
        }
    }

    @MethodId("getModIcon")
    fun getModIcon(packageName: String): String? {
        // Runs synchronously on the caller's thread; both "no icon" and "conversion failed" come
        // back as "", never null.
        val packageAppData = VirtualCore.getInstance().packageNameGetAppInfo(packageName)
        val drawable = packageAppData.icon ?: return ""
        val str = DrawableUtils.drawableToString(drawable) ?: ""
        return str
    }

    @MethodId("startModApp")
    fun startModApp(noAds: Boolean, packageName: String, modMessage: ModMessage) {
        // Starts SandboxExternalAdvActivity for the package through BaseAdvActivity.launch with
        // VirtualCore's context and the fixed values 0 and 2.
        BaseAdvActivity.launch(VirtualCore.getInstance().context,
            packageName,
            0,
            SandboxExternalAdvActivity::class.java,
            2)
    }

    @MethodId("isInstallGms")
    fun isInstallGms(): Boolean {
        return VirtualCore.getInstance().isInstallGms()
    }

    @MethodId("unInstallGms")
    fun unInstallGms() {
        launchOnUI {
            // No observer is attached to this LiveData, so the outcome of the uninstall is not
            // passed back to the caller.
            val liveData = MutableLiveData<InstallResult2>()
            VirtualCore.getInstance().unInstallGms(liveData)
        }
    }

    @MethodId("installGms")
    fun installGms() {
        launchOnUI {
            // Same pattern as unInstallGms: the install is started and its result stays inside the
            // LiveData.
            val liveData = MutableLiveData<InstallResult2>()
            VirtualCore.getInstance().installGms(liveData)
        }
    }

    @MethodId("clearModApp")
    fun clearModApp(packageName: String, callbackListener: OnCallbackListener<InstallResult>?) {
        launchOnUI {
            val LiveData = MutableLiveData<InstallResult2>()
            Handler(Looper.getMainLooper()).post {
                // Each value is copied into an InstallResult (success flag and package name) and
                // passed to the listener.
                LiveData.observeForever {
                    val installResult = InstallResult()
                    installResult.isSuccess = it.success
                    installResult.packageName = it.packageName
                    callbackListener?.onResult(installResult)
                }
            }
            VirtualCore.getInstance().delVirtualBoxapp(packageName, LiveData)
        }
    }

    @MethodId("delPackageconf")
    fun delPackageconf() {
        // The parent of cacheDir is the app's data directory, so this targets <data
        // dir>/shahe/data/app with one subdirectory per sandboxed package.
        val filePath = BaseApplication.baseApplication?.cacheDir?.parent + File.separator + "shahe/data/app"
        val file = File(filePath)
        if (file.exists() && file.isDirectory) {
            val fileList = file.listFiles()
            if (fileList.isNullOrEmpty()) return
            for (i in fileList.indices) {
                // Entries whose names start with com.google or system keep their package.conf;
                // every other package directory loses it, e.g. .../com.example.game/package.conf
                // is deleted.
                if (!fileList[i].name.startsWith("com.google") && !fileList[i].name.startsWith("system")) {
                    val filePath1 = "${fileList[i]}/package.conf"
                    val file1 = File(filePath1)
                    if (file1.exists()) {
                        file1.delete()
                    }
                }
            }
        }
    }

    @MethodId("modBaseApkInstallLocal")
    fun modBaseApkInstallLocal(packageNameOrpath: String) {
        // A slash marks a file path installed as is; anything else is taken as a package name and
        // resolved through getInstallPath, and a null result installs nothing.
        if (packageNameOrpath.contains("/")) {
            XhookCopyUtils.install(VirtualCore.getInstance().context, packageNameOrpath)
        } else {
            val installPath = VirtualCore.getInstance().getInstallPath(packageNameOrpath)
            Log.w("hermes", "path-$installPath")
            installPath?.let {
                XhookCopyUtils.install(VirtualCore.getInstance().context, it)
            }
        }
    }

    @MethodId("oldShahe32BmRecover")
    fun oldShahe32BmRecover(
        isMagic32: Boolean,
        installs: String,
        callbackListener: OnCallbackListener<ModAppInfo>?,
        hostCallback: OnCallbackListener<String>,
    ) {

        // This scan runs synchronously on the caller's thread; only the restore work below runs on
        // the background coroutine.
        val filePath = BaseApplication.baseApplication?.cacheDir?.parent + File.separator + "shahe/data/app"
        val file = File(filePath)
        var isCopyData = false
        val resetLoadPath = ArrayList<String>()
        val resetLoadPackageName = ArrayList<String>()
        val unPackageName = ArrayList<String>()
        Log.w("lxy", "oldShahe32BmRecover * ${file.exists()}")
        if (file.exists() && file.isDirectory) {
            val fileList = file.listFiles()
            if (!fileList.isNullOrEmpty()) {
                for (i in fileList.indices) {
                    if (!fileList[i].name.startsWith("com.google") && !fileList[i].name.startsWith("system")) {
                        // installs is split on any run of characters outside [A-Za-z0-9_.], so
                        // "com.a, com.b;com.c" gives [com.a, com.b, com.c]; only exact name
                        // matches are skipped.
                        if (installs.split(Regex("[^A-Za-z0-9_.]+")).contains(fileList[i].name)) {
                            Log.w("lxy", "oldShahe32BmRecover * ${fileList[i].name}")
                            continue
                        }
                        // The apk checked is base-1.apk normally and base.apk when isMagic32.
                        var filePath1 = "${fileList[i]}/base-1.apk"
                        if (isMagic32) {
                            filePath1 = "${fileList[i]}/base.apk"
                        }
                        Log.w("lxy", "oldShahe32BmRecover * ${filePath1}")
                        val file1 = File(filePath1)
                        if (file1.exists()) {
                            // installHostProject's Boolean decides whether the package is queued
                            // for reinstall from this apk or only recorded in unPackageName.
                            val isHasSo = VirtualCore.getInstance().installHostProject(filePath1)
                            Log.w("lxy", "isHas32So-${isHasSo}")

                            if (isHasSo) {
                                val filePath2 = "${fileList[i]}/base.apk"
                                val file2 = File(filePath2)
                                if (file2.exists()) {
                                    // base.apk is removed only in the non-isMagic32 case, where
                                    // base-1.apk was the file checked and queued.
                                    if (!isMagic32) {
                                        file2.delete()
                                    }
                                }
                                // resetLoadPath and resetLoadPackageName are always appended
                                // together, so index i names the same package in both; the loop at
                                // 328 relies on this.
                                resetLoadPath.add(filePath1)
                                resetLoadPackageName.add(fileList[i].name)
                            } else {
                                unPackageName.add(fileList[i].name)
                            }
                        } else {
                            Log.w("lxy", "isHas32So * 1111")
                            // No apk in the sandbox: the device-installed copy's sourceDir is used
                            // instead; if the package is not installed the entry is skipped and
                            // does not set isCopyData.
                            val packageInfo = queryAppInfoByName(BaseApplication.baseApplication, fileList[i].name) ?: continue
                            val isHasSo = VirtualCore.getInstance().installHostProject(packageInfo.applicationInfo.sourceDir)
                            Log.w("lxy", "isHas32So * ${isHasSo}")
                            if (isHasSo) {
                                resetLoadPath.add(packageInfo.applicationInfo.sourceDir)
                                resetLoadPackageName.add(fileList[i].name)
                            } else {
                                unPackageName.add(fileList[i].name)
                            }
                        }
                        // Set for every package that reached a decision, including those that went
                        // to unPackageName.
                        isCopyData = true
                    }
                }
            }
        }

        launchOnUI {
            if (isCopyData) {
                for (i in 0 until resetLoadPath.size) {
                    // Each addModData starts its own coroutine, so these installs run concurrently
                    // with the data moves below and report in no fixed order.
                    addModData(resetLoadPackageName[i], resetLoadPath[i], false, callbackListener)
                }
                // With isMagic32 the app data already sits in the external shahe tree; each
                // directory not named "0" and not being reinstalled is zipped to
                // Download/jmagic32/<name>.zip.
                if (isMagic32) {
                    val filePath = BaseApplication.baseApplication.getExternalFilesDir("shahe")?.absolutePath + "/storage/emulated/0/Android/data"
                    val dataPath = File(filePath)
                    if (dataPath.exists()) {
                        val dataList = dataPath.listFiles()
                        // listFiles returns null on an I/O error; the !! then throws, launchOnUI
                        // catches it, and the remaining recovery steps are skipped.
                        for (i in 0 until dataList!!.size) {
                            if (dataList[i].isFile) continue
                            if (dataList[i].name != "0") {
                                if (!resetLoadPackageName.contains(dataList[i].name)) {
                                    Log.w("lxy", "copy[i] =$i ,${dataList[i].name}")
                                    val boolean = ZipFileUtil.zipFolder(dataList[i].absolutePath, Environment.getExternalStorageDirectory().absolutePath + "/Download/jmagic32" + "/${dataList[i].name}.zip")
                                    Log.w("lxy", "zipFolder * ${boolean}")
                                }
                            }
                        }
                    }
                } else {
                    // Otherwise data comes from the internal shahe storage: reinstalled packages
                    // are copied into the external tree, the rest are zipped to Download/jmagic32.
                    val dataPath = File(BaseApplication.baseApplication.cacheDir?.parent + "/shahe/storage/emulated/0/Android/data")
                    val filePath = BaseApplication.baseApplication.getExternalFilesDir("shahe")?.absolutePath + "/storage/emulated/0/Android/data"
                    if (dataPath.exists()) {
                        val dataList = dataPath.listFiles()
                        for (i in 0 until dataList!!.size) {
                            if (dataList[i].isFile) continue
                            if (dataList[i].name != "0") {
                                if (resetLoadPackageName.contains(dataList[i].name)) {
                                    ZipFileUtil.copy(dataList[i].absolutePath, "${filePath}/${dataList[i].name}/")
                                } else {
                                    Log.w("lxy", "copy[i] =$i ,${dataList[i].name}")
                                    val boolean = ZipFileUtil.zipFolder(dataList[i].absolutePath, Environment.getExternalStorageDirectory().absolutePath + "/Download/jmagic32" + "/${dataList[i].name}.zip")
                                    Log.w("lxy", "zipFolder * ${boolean}")
                                }
                            }
                        }
                    }
                }

                // Collects each zipped user-data directory name followed by a comma, e.g.
                // "com.a,com.b,", which becomes the hostCallback result.
                var userStr = StringBuffer()

                val dataAppFile = File(BaseApplication.baseApplication.cacheDir?.parent + File.separator + "shahe/data/app")
                val dataUserFile = File(BaseApplication.baseApplication.cacheDir?.parent + File.separator + "shahe/data/user/0")
                Log.w("lxy", "dataAppFile * ${dataAppFile.exists()}")

                Log.w("lxy", "dataUserFile * ${dataUserFile.exists()}")
                if (dataUserFile.exists()) {
                    val userFiles = dataUserFile.listFiles()
                    for (i in 0 until userFiles!!.size) {
                        if (userFiles[i].isFile) continue
                        if (userFiles[i].name != "0") {
                            if (!resetLoadPackageName.contains(userFiles[i].name)) {
                                userStr.append(userFiles[i].name).append(",")
                                Log.w("lxy_magic_32", "userFiles[i] =$i ,${userFiles[i].name}")
                                // Archives go to Download/magic64/<name>/<name>.zip, next to the
                                // base.apk copied in the data/app pass below.
                                val boolean = ZipFileUtil.zipFolder(userFiles[i].absolutePath, Environment.getExternalStorageDirectory().absolutePath + "/Download/magic64" + "/${userFiles[i].name}/${userFiles[i].name}.zip")

                                Log.w("lxy_magic_32", "oldShahe32BmRecover boolean =$boolean")
                            }
                        }
                    }
                    // With nothing reinstalled the whole data/user/0 tree is removed; otherwise
                    // every child except reinstalled package dirs is deleted, including plain
                    // files and a child named "0" that the zip loop skipped.
                    if (resetLoadPackageName.size == 0) {
                        ZipFileUtil.deleteDir(dataUserFile)

                    } else {
                        for (deleteFile in userFiles!!) {
                            if (resetLoadPackageName.contains(deleteFile.name)) {
                                continue
                            }
                            ZipFileUtil.deleteDir(deleteFile)
                        }
                    }
                }

                // Packages not being reinstalled that still have their apk get it copied to
                // Download/magic64/<name>/base.apk.
                if (dataAppFile.exists()) {
                    var userFiles = dataAppFile.listFiles()
                    for (i in 0 until userFiles!!.size) {
                        if (userFiles[i].name.startsWith("com.google") || userFiles[i].name.startsWith("system")) continue
                        if (!resetLoadPackageName.contains(userFiles[i].name)) {
                            var filePath1 = "${userFiles[i]}/base-1.apk"
                            if (isMagic32) {
                                filePath1 = "${userFiles[i]}/base.apk"
                            }
                            if (!File(filePath1).exists()) {
                                Log.w("lxy_magic_32_no", userFiles[i].name)
                                continue
                            }
                            Log.w("lxy_magic_32", userFiles[i].name)
                            Log.w("lxy_magic_32",
                                "copy-" + ZipFileUtil.CopySdcardFile(filePath1, Environment.getExternalStorageDirectory().absolutePath + "/Download/magic64" + "/${userFiles[i].name}/base.apk"))

                        }
                    }
                    Log.w("lxy_magic_32", "copy-删除A")
                    // Same deletion rule as for user data; entries starting with com.google or
                    // system are skipped by the copy loop but are not exempt from deletion here.
                    if (resetLoadPackageName.size == 0) {
                        ZipFileUtil.deleteDir(dataAppFile)
                    } else {
                        for (deleteFile in userFiles!!) {
                            if (resetLoadPackageName.contains(deleteFile.name)) {
                                continue
                            }
                            ZipFileUtil.deleteDir(deleteFile)
                        }
                    }
                }
                // Reached only when isCopyData is true; otherwise hostCallback is never called.
                hostCallback.onResult(userStr.toString())
            }
            // Runs whether or not anything was found above: each subdirectory of Download/magic32
            // is taken as one package to import.
            val mod32File = File(Environment.getExternalStorageDirectory().absolutePath + "/Download/magic32")
            Log.w("lxy", "oldShahe32BmRecover:---mod32File:${mod32File.exists()}")
            if (mod32File.exists()) {
                val files = mod32File.listFiles()
                for (i in 0 until files!!.size) {
                    // Plain files return null from listFiles and are skipped.
                    val childFiles = files[i].listFiles() ?: continue
                    var unZipAppPath = ""
                    var copyAPK = false
                    for (j in 0 until childFiles!!.size) {
                        val file = childFiles[j]
                        if (file.name == "base.apk") {
                            unZipAppPath = childFiles[j].absolutePath
                            copyAPK = true
                        }
                        // Files whose names start with the directory name, e.g. com.a/com.a.zip,
                        // are extracted into the sandbox user-data dir, but only when no entry
                        // would land outside it.
                        if (childFiles[j].name.startsWith(files[i].name)) {
                            val userDataPath = BaseApplication.baseApplication.cacheDir?.parent + File.separator + "shahe/data/user/0"
                            if (zipEntriesStayInside(childFiles[j].absoluteFile, userDataPath)) {
                                ZipFileUtil.upZipFile(
                                    childFiles[j].absoluteFile,
                                    userDataPath
                                )
                            }
                        }
                    }
                    // Without a base.apk the package is installed by name, through addModData's
                    // null-path branch.
                    if (copyAPK && !TextUtils.isEmpty(unZipAppPath)) {
                        addModData(files[i].name, unZipAppPath, false, callbackListener)
                    } else {
                        addModData(files[i].name, null, false, callbackListener)
                    }
                }
            }

            // Reverses the jmagic32 archiving above: every archive there is extracted into the
            // external shahe data tree.
            val mod32File2 = File(Environment.getExternalStorageDirectory().absolutePath + "/Download/jmagic32")
            if (mod32File2.exists()) {
                val files = mod32File2.listFiles()
                val dataPath = BaseApplication.baseApplication.getExternalFilesDir("shahe")?.absolutePath + "/storage/emulated/0/Android/data"

                for (i in 0 until files!!.size) {
                    // An archive that fails the check, or cannot be opened as a zip, is left
                    // unextracted.
                    if (!zipEntriesStayInside(files[i].absoluteFile, dataPath)) continue
                    ZipFileUtil.upZipFile(
                        files[i].absoluteFile,
                        dataPath
                    )
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, so with base /a/b an entry "c/d" gives /a/b/c/d
     * and passes, while "../../etc/x" gives /etc/x and fails.
     */
    private fun zipEntriesStayInside(zip: File, destDir: String): Boolean {
        return try {
            val base = File(destDir).canonicalFile
            ZipFile(zip).use { zipFile ->
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val target = File(base, entries.nextElement().name).canonicalFile
                    // Appending the separator keeps a sibling such as /a/bc from matching base
                    // /a/b.
                    if (target != base && !target.path.startsWith(base.path + File.separator)) {
                        return false
                    }
                }
            }
            true
        } catch (e: IOException) {
            // Any IOException, including a file that is not a valid zip, counts as unsafe, so the
            // caller skips extraction.
            false
        }
    }

    /**
     * Flags 0 request basic info; an unknown package gives null instead of an exception.
     */
    private fun queryAppInfoByName(context: Context, pkgName: String): PackageInfo? {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return packageInfo
    }

    // Runs the block on the IO dispatcher; any error is only printed
    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        // GlobalScope ties the coroutine to no lifecycle and the call returns at once, so nested
        // calls such as addModData inside another launchOnUI block do not wait for each other.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    block()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    @MethodId("hasPermissions")
    fun hasPermissions(): Boolean {
        // True only when both storage permissions are granted to the application context.
        val perm = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        return EasyPermissions.hasPermissions(BaseApplication.baseApplication, *perm)
    }


    @MethodId("magicCoverOldMod")
    fun magicCoverOldMod(
        installPackageName: String,
        callInstallNumbackListener:OnCallbackListener<String>?,
        callbackListener: OnCallbackListener<ModAppInfo>?,
        ) {

        launchOnUI {
            // Unlike oldShahe32BmRecover, the whole scan here runs on the background coroutine.
            val filePath = BaseApplication.baseApplication.cacheDir?.parent + "/shahe/data/app"
            val file = File(filePath)
            var isCopyData = false
            val resetLoadPath = ArrayList<String>()
            val resetLoadPackageName = ArrayList<String>()
            val unPackageName = ArrayList<String>()
            Log.w("lxy_magic_64", "${file} , ${file.exists()} && ${file.isDirectory}")
            if (file.exists() && file.isDirectory) {
                val fileList = file.listFiles()
                if (!fileList.isNullOrEmpty()) {
                    for (i in fileList.indices) {
                        if (!fileList[i].name.startsWith("com.google") && !fileList[i].name.startsWith("system")) {
                            // This is a substring test on the whole string, so if
                            // installPackageName contains "com.example.game2", the directory
                            // com.example.game is skipped too.
                            if (installPackageName.contains(fileList[i].name)) {
                                Log.w("lxy_magic_64", "已安装：${fileList[i].name}")
                                continue
                            }
                            var filePath1 = "${fileList[i]}/base-1.apk"

                            val file1 = File(filePath1)
                            // A base-1.apk present means base.apk is deleted and the package is
                            // both reported in unPackageName and queued with base-1.apk.
                            if (file1.exists()) {
                                val filePath2 = "${fileList[i]}/base.apk"
                                val file2 = File(filePath2)
                                if (file2.exists()) {
                                    file2.delete()
                                }
                                unPackageName.add(fileList[i].name)
                                resetLoadPath.add(filePath1)
                                resetLoadPackageName.add(fileList[i].name)


                            } else {
                                Log.w("lxy_magic_64", fileList[i].name)
                                // No base-1.apk: the device-installed apk is queued instead; a
                                // package not installed on the device is skipped.
                                val packageInfo = queryAppInfoByName(BaseApplication.baseApplication, fileList[i].name) ?: continue
                                resetLoadPath.add(packageInfo.applicationInfo.sourceDir)
                                resetLoadPackageName.add(fileList[i].name)
                            }
                            isCopyData = true
                        }
                    }
                }
            }
            Log.w("lxy_magic_64", isCopyData.toString())
            // Both lists grow together in every branch, so the size check holds whenever something
            // was queued; it guards the index pairing in showModInstall.
            if (isCopyData&&resetLoadPackageName.size == resetLoadPath.size) {
                val gson = Gson()
                // Sent as a JSON array of the packages that had base-1.apk, e.g. ["com.a"].
                val json = gson.toJson(unPackageName)
                callInstallNumbackListener?.onResult(json)
                showModInstall(resetLoadPackageName, resetLoadPath, callbackListener)
            }
        }


    }

    private fun showModInstall(
        pacageInstalls: ArrayList<String>,
        pathInstalls: ArrayList<String>,
        callbackListener: OnCallbackListener<ModAppInfo>?,
    ) {
        // Starts yet another coroutine, so magicCoverOldMod finishes before these installs begin.
        launchOnUI {
            for (i in 0 until pathInstalls.size) {
                addModData(pacageInstalls[i], pathInstalls[i], false, callbackListener)
            }
            val dataPath = File(BaseApplication.baseApplication.cacheDir?.parent + "/shahe/storage/emulated/0/Android/data")
            val filePath = BaseApplication.baseApplication.getExternalFilesDir("shahe")?.absolutePath + "/storage/emulated/0/Android/data"
            if (dataPath.exists()) {
                val dataList = dataPath.listFiles()
                for (i in 0 until dataList!!.size) {
                    if (dataList[i].isFile) continue
                    if (dataList[i].name != "0") {
                        // Unlike the non-isMagic32 branch of oldShahe32BmRecover, every directory
                        // except "0" is copied to the external tree, whether or not its package
                        // was queued, and nothing is zipped.
                        ZipFileUtil.copy(dataList[i].absolutePath, "${filePath}/${dataList[i].name}/")
                    }
                }


            }
        }
    }


}
