/*
 * Holds one download and install record for an app or mod, extending DownloadTask with ids,
 * checksums, paths, status and run-time counters. The @Transient properties are runtime flags:
 * their backing fields are skipped by Java serialization and come back false or 0 after
 * deserializing. Equality compares id alone, and toString prints most of the persisted fields.
 */
package com.torvenix.downframework.data.entity

import com.torvenix.chongya.download.bean.DownloadTask
import java.io.Serializable
import kotlin.jvm.Transient

class AppInfo : DownloadTask(), Serializable {

    var modDetailsId = 0L
    var modListId = 0L

    var modName: String? = null

    @Transient
    var isIs4GDownload = false


    var id = 0L
    var appMd5: String? = null
    var appid = 0L
    var fileMd5: String? = null

    var icon: String? = null
    var appname: String? = null

    var identification: Int = 0
    var apppackagename: String? = null
    var apksavedpath: String? = null


    var version: String? = null
    var versioncode: Int = 0
    var appstatus: Int = 0
    var isDoTask = false
    var timeseconds = 0L

    var exceptionMessage: String? = null
    var toastMessage: String? = null
    var installThreadId = 0L
    @Transient
    var isRestartDownload = false

    @Transient
    var isResetUrl = false

    /**
     * 运行时长：分钟
     */
    var runMinute: Int = 0

    /**
     * 增加虚拟下载
     */
    var fakeDownload: Long = 0

    @Transient
    var lastDownloadSize: Long = 0

    var sign: String? = null
    @Transient
    var isIgnoreUpdate = false

    @Transient//序列化忽略此字段
    var isValidFail = false
    @Transient
    var speedMode = false
    @Transient
    var globalSpeedSwitch = false
    @Transient
    var hasSpeedEdition = false
    @Transient
    var isDelSucceed = false
    var historyId: Long = 0


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // A null other gives false, because id is then compared with null.
        val appInfo = other as AppInfo?

        return this.id == appInfo?.id

    }

    override fun hashCode(): Int {
        // id xor id is 0 for any id, so this returns 0 for every instance, and hashed collections
        // then rely on equals alone.
        return ((id xor id) ushr 32).toInt()
    }


    override fun toString(): String {
        // Builds a braced summary of ids, paths, status and counters. fileMd5, identification,
        // historyId and the transient flags are left out.
        return "AppInfo{" +
                "appMd5='" + appMd5 + '\''.toString() +
                ", doTask=" + isDoTask +
                ", appid=" + appid +
                ", icon='" + icon + '\''.toString() +
                ", appname='" + appname + '\''.toString() +
                ", apppackagename='" + apppackagename + '\''.toString() +
                ", apksavedpath='" + apksavedpath + '\''.toString() +
                ", version='" + version + '\''.toString() +
                ", versioncode=" + versioncode +
                ", appstatus=" + appstatus +
                ", timeseconds=" + timeseconds +
                ", exceptionMessage='" + exceptionMessage + '\''.toString() +
                ", toastMessage='" + toastMessage + '\''.toString() +
                ", installThreadId=" + installThreadId +
                ", runMinute=" + runMinute +
                ", fakeDownload=" + fakeDownload +
                ", sign='" + sign + '\''.toString() +
                ", modName='" + modName + '\''.toString() +
                ", modDetailsId=" + modDetailsId +
                ", modListId=" + modListId +
                ", id=" + id +
                '}'.toString()
    }
}
