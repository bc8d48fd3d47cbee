/*
 * Holds an app's detail fields as a mutable, Serializable bean with a no-arg constructor, so an
 * instance can be created empty and each property set afterwards.
 */
package com.torvenix.chongya.basecommons.bean

import java.io.Serializable

/**
 * 应用详情实体
 *
 */
class AppDetailEntity : Serializable {
    var appId = 0
    var content: String? = null
    /**
     * Number fields start at 0 and text fields at null until something assigns them.
     */
    var existAutoRebated = 0
    var existRechargeRebated = 0
    var features: String? = null
    var highestRebate: String? = null
    var id = 0
    var introduction: String? = null
    var needGoogleFramework = 0
    var needNetwork = 0
    var needSixtyFourSign = 0
    var rechargeRebate: String? = null
    var recommend: String? = null
    var supportCloudArchive = 0
    var welfare: String? = null
}
