/*
 * Reads this app's own package data through PackageManager: version name and code, the channel
 * from application meta-data, another meta-data key, and an MD5 fingerprint of the first signing
 * certificate. The channel from getChannel feeds getStatistical, getTestStatistical and isDxCps,
 * and getTjId picks one of the two statistic tables by AppGlobal.CURRENT_NETWORK. getChannel falls
 * back to BaseApplication.baseApplication when no context is passed, so the channel-based methods
 * accept a null context. Most failures are caught and become empty strings, zero or fixed fallback
 * values rather than exceptions. It also finds the current process name and starts an APK install
 * view.
 */
package com.torvenix.chongya.basecommons.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.text.TextUtils
import com.torvenix.chongya.basecommons.base.BaseApplication
import com.torvenix.chongya.e.AppGlobal
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.jvm.JvmStatic

object AppUtils {
    /**
     * 获取应用版本名
     */
    @JvmStatic
    fun getAppVersionName(context: Context): String? {
        var versionName: String? = ""
        try {
            // ---get the package info---
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
            // A null or empty versionName gives an empty string; if getPackageInfo throws, the
            // catch falls through and the initial empty string is returned.
            return if (versionName == null || versionName.length <= 0) {
                ""
            } else versionName
        } catch (e: Exception) {
        }
        return versionName
    }

    /**
     * 获取渠道
     * @return 渠道
     */
    @JvmStatic
    fun getChannel(context: Context?): String? {
        var ployChannel: String? = ""
        try {
            // With a null context the application singleton supplies the package manager; if that
            // is also null, the channel is empty and becomes the fallback below.
            ployChannel = if (context != null) {
                val appInfo = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                appInfo.metaData.getString("UMENG_CHANNEL")
            } else {
                val baseApplication = BaseApplication.baseApplication
                if (baseApplication != null) {
                    val appInfo = baseApplication.packageManager
                        .getApplicationInfo(
                            baseApplication.packageName,
                            PackageManager.GET_META_DATA
                        )
                    appInfo.metaData.getString("UMENG_CHANNEL")
                } else {
                    ""
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ployChannel = ""
        } catch (e: RuntimeException) {
            e.printStackTrace()
            ployChannel = ""
        }
        // Every empty outcome, whether from missing meta-data, a failed lookup or no context,
        // becomes the fixed channel "joke", so this method never returns null or empty.
        if (TextUtils.isEmpty(ployChannel)) {
            ployChannel = "joke"
        }
        return ployChannel
    }

    /**
     * 根据 CURRENT_NETWORK 选择统计Id
     */
    @JvmStatic
    fun getTjId(context: Context?): String {
        var tjid = getTestStatistical(context)
        // Values 1 and 4 choose the release table and 2 and 3 the test table; any other value
        // keeps the test-table result from above. Example: CURRENT_NETWORK 4 with channel "cyoppo"
        // gives "1792".
        when (AppGlobal.CURRENT_NETWORK) {
            1, 4 -> {
                tjid = getStatistical(context)
            }
            2, 3 -> {
                tjid = getTestStatistical(context)
            }
            else -> {}
        }
        return tjid
    }

    /**
     * 正式包统计Id
     */
    fun getStatistical(context: Context?): String {
        var tjid = getChannel(context)
        if (TextUtils.isEmpty(tjid)) {
            return "1"
        }
        // Only "chongya" and the default differ from getTestStatistical; every other listed
        // channel maps to the same ID in both tables. An unlisted channel, including the fallback
        // "joke", gives "1".
        when (tjid) {
            "chongya" -> tjid = 1717.toString()
            "cybaidu" -> tjid = 1788.toString()
            "cyxiaomi" -> tjid = 1789.toString()
            "cyhuawei" -> tjid = 1790.toString()
            "cyvivo" -> tjid = 1791.toString()
            "cyoppo" -> tjid = 1792.toString()
            "cymyapp" -> tjid = 1793.toString()
            "cy360" -> tjid = 1857.toString()
            "cyuc" -> tjid = 1855.toString()
            "cymeizu" -> tjid = 1856.toString()
            else -> tjid = 1.toString()
        }
        return tjid
    }

    /**
     * 测试服统计Id
     */
    fun getTestStatistical(context: Context?): String {
        var tjid = getChannel(context)
        if (TextUtils.isEmpty(tjid)) {
            return 21.toString()
        }
        // Here "chongya" gives "1776", and an unlisted channel such as "joke" gives "21".
        when (tjid) {
            "chongya" -> tjid = 1776.toString()
            "cybaidu" -> tjid = 1788.toString()
            "cyxiaomi" -> tjid = 1789.toString()
            "cyhuawei" -> tjid = 1790.toString()
            "cyvivo" -> tjid = 1791.toString()
            "cyoppo" -> tjid = 1792.toString()
            "cymyapp" -> tjid = 1793.toString()
            "cy360" -> tjid = 1857.toString()
            "cyuc" -> tjid = 1855.toString()
            "cymeizu" -> tjid = 1856.toString()
            else -> tjid = 21.toString()
        }
        return tjid
    }

    /**
     * 读取 TD_APP_ID 元数据
     */
    fun getTDkey(context: Context?): String? {
        // A null context returns "joke", while a package lookup failure below returns null, so
        // callers must handle both.
        if (context == null) {
            return "joke"
        }
        val ai: ApplicationInfo
        try {
            ai = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            return ai.metaData.getString("TD_APP_ID")
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return null
    }

    /**
     * Returns the integer versionCode, or 0 when the lookup throws a name-not-found or
     * null-pointer exception.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Int {
        var versionCode = 0
        try {
            // ---get the package info---
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return versionCode
    }

    /**
     * Matches this process's pid against the running processes reported by ActivityManager;
     * returns an empty string when no entry matches.
     */
    fun getAppProcessName(context: Context): String {
        val pid = Process.myPid()
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in activityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return ""
    }

    /**
     * 获取签名的MD5
     */
    fun getKeyStoreMD5(context: Context): String? {
        var keyString = ""
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Only the first signature is hashed.
            val signatures = pi.signatures[0]
            val signatureBytes = signatures.toByteArray()
            val md = MessageDigest.getInstance("MD5")
            val md5bytes = md.digest(signatureBytes)
            val buffer = StringBuffer()
            for (b in md5bytes) {
                // Masking with 0xff turns negative bytes into 0..255 before hex conversion, and
                // single digits are left-padded, so byte 0x0A becomes "0A:".
                val `val` = Integer.toHexString(b.toInt() and 0xff)
                val str = `val`.uppercase(Locale.US)
                if (str.length == 1) {
                    buffer.append("0")
                }
                buffer.append(str).append(":")
            }
            keyString = buffer.toString()
            // Drops the trailing colon, leaving 16 upper-case hex pairs joined by colons, such as
            // "0A:1F:C3".
            return keyString.substring(0, keyString.length - 1)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 安装apk
     */
    fun install(context: Context, fileName: String?) {
        // Builds a file-scheme URI from the given path and asks for an activity that views the
        // package-archive MIME type.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.fromFile(File(fileName)), "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    fun isDxCps(context: Context?): Boolean {
        // True only for the listed channel names; because getChannel falls back to "joke", a
        // missing channel gives false.
        when (getChannel(context)) {
            "pellanix1", "dx1", "dx2", "dx9", "dx58", "dx68", "dx69", "dx70", "dx71", "dx72", "dx73", "dx74", "dx75", "dx76", "dx77","dx78","dx79", "dx80",
            "dx81", "dx82", "dx83", "dx84", "dx85", "dx86", "dx87", "dx88", "dx89", "dx90",
            "dx91", "dx92", "dx93", "dx94", "dx95", "dx96", "dx97", "dx98", "dx99", "dx100",
            "dx101", "dx102", "dx103", "dx104", "dx105", "dx106", "dx107", "dx108", "dx109", "dx110",
            "dx111", "dx112", "dx113", "dx114", "dx115", "dx116", "dx117", "dx118", "dx119", "dx120",
            "dx121", "dx122", "dx123", "dx124", "dx125", "dx126", "dx127", "dx128", "dx129", "dx130",
            "dx131", "dx132", "dx133", "dx134", "dx135", "dx136", "dx137", "dx138", "dx139", "dx140",
            "dx141", "dx142", "dx143", "dx144", "dx145", "dx146", "dx147", "dx148", "dx149", "dx150",
            "mgdx4", "myapptg" -> {
                return true
            }
        }
        return false
    }
}
