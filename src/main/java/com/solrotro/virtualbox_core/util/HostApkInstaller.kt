package com.solrotro.virtualbox_core.util

import chongya.haiwai.sandbox.BlackBoxCore
import java.io.File
import java.util.zip.ZipFile

/** Adds the host's helper APK to the sandbox and tells 64-bit APKs apart. */
object HostApkInstaller {

    /** Adds the helper APK at path to the sandbox when its bitness is the one the host lacks. */
    @JvmStatic
    fun installHostApk(path: String, hostSo64: Boolean): Boolean {
        val file = File(path)
        if (!file.isFile) {
            return false
        }
        if (isApk64(path, hostSo64) == hostSo64) {
            return false
        }
        return BlackBoxCore.get().installPackageAsUser(file, 0) != null
    }

    /**
     * Whether the APK runs as 64-bit: it holds arm64 libraries, or none at all and the host is
     * 64-bit. A path that is no APK file counts as the host's bitness.
     */
    @JvmStatic
    fun isApk64(path: String, hostSo64: Boolean): Boolean {
        val file = File(path)
        if (!file.isFile) {
            return hostSo64
        }
        return try {
            ZipFile(file).use { zip ->
                val libs = zip.entries().toList().map { it.name }.filter { it.startsWith("lib/") }
                if (libs.isEmpty()) hostSo64 else libs.any { it.startsWith("lib/arm64-v8a/") }
            }
        } catch (e: Exception) {
            hostSo64
        }
    }
}
