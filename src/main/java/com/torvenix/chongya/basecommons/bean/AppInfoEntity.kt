/*
 * Pairs an AppEntity with listing dates and status for a multi-type list adapter, and every
 * instance reports item type 0.
 */
package com.torvenix.chongya.basecommons.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvenix.downframework.data.entity.AppInfo

import java.io.Serializable

/**
 * 应用信息实体类
 *
 */
class AppInfoEntity : MultiItemEntity, Serializable {
    var app: AppEntity? = null
    var date: String? = null
    /**
     * Transient fields are left out of Java serialization, so after deserializing this is null and
     * hasGetReminder is false.
     */
    @Transient
    var downloadAppInfo: AppInfo? = null

    /**
     * Java callers see the getter as hasGetReminder() rather than getHasGetReminder().
     */
    @Transient
    @get:JvmName("hasGetReminder")
    var hasGetReminder = false
    var flag = false
    var icon: String? = null
    override fun getItemType() = 0
    var jumpUrl: String? = null
    var onShelfTime: String? = null
    var oneTag: String? = null
    var openServiceDate: String? = null
    var openServiceStatus = 0
    var subscriptionDate: String? = null
    var hotSubscription = 0
}
