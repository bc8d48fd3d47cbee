/*
 * Immutable data class for one listed entry. It holds the entry's ids, image, jump target, name,
 * title and type, plus the nested app, detail, package and corner-mark entities.
 */
package com.torvenix.chongya.sandbox.bean

import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity
import com.torvenix.chongya.basecommons.bean.AppDetailEntity
import com.torvenix.chongya.basecommons.bean.AppEntity
import com.pellanix.basecommonlib.entity.AppPackageEntity

data class AdvAndModBean(val dataId: Int, val filter: String, val id: Int, val imgUrl: String, val jumpType: Int, val jumpUrl: String, val name: String, val title: String, val type: Int,
                         val app: AppEntity,
                         val appDetail: AppDetailEntity,
                         val androidPackage : AppPackageEntity,
                         val appCornerMarks: List<AppCornerMarkEntity>,
) {
}
