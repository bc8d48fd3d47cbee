/*
 * Describes an app's base record as a Serializable bean whose properties are all mutable and
 * defaulted, so an instance can be built empty and filled in one field at a time.
 */
package com.torvenix.chongya.basecommons.bean

import java.io.Serializable

/**
 * 应用基础实体类
 *
 */
class AppEntity : Serializable {
    var categoryId = 0
    var companyId = 0
    var dataType: String? = null
    var forumSwitch: String? = null
    var gmGameId = 0
    var icon: String? = null
    var id = 0
    var jumpType = 0
    var jumpUrl: String? = null
    var name: String? = null
    var performance = 0
    var realNameAuthentication = 0
    var refId  = 0
    var shortVideoSwitch: String? = null
    var showHide  = 0
    var source: String? = null
    var speedMode  = 0
    var startForeignAccelerator  = 0
    var startMode = 0
    var state  = 0
    var summary: String? = null
    /**
     * taurusGameId is the only Long field, while the other ids are Int.
     */
    var taurusGameId: Long = 0
    var virus  = 0
}
