/*
 * Mutable holder for a shared archive's details: the sharer, text, share date, days and heat,
 * local and cloud paths, app info and share list. Numbers default to 0 and other fields to null,
 * so readers must handle unset values.
 */
package com.torvenix.chongya.sandbox.bean

import com.torvenix.chongya.basecommons.bean.AppInfoEntity

class ArchiveDetailsEntity{
    var id = 0
    var userId: Long = 0
    var avatar: String? = null
    var nickname: String? = null
    var title: String? = null
    var description: String? = null
    var shareDate: String? = null
    var shareDays = 0
    var archiveHeat = 0
    var localArchivePath: String? = null
    var newCloudArchivePath: String? = null
    var installPosition = 0
    var cloudArchiveId = 0
    var decompilationStatus = 0
    var appInfo: AppInfoEntity? = null
    var cloudArchiveShareVos: List<CloudArchiveSharesEntity>? = null
    var archiveShareScreenshotsUrl: String? = null
}
