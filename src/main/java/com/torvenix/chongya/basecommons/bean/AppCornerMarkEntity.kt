package com.torvenix.chongya.basecommons.bean

import java.io.Serializable

/**
 * 应用角标实体
 */
class AppCornerMarkEntity(
    var appId: Int,
    var cornerMarkUrl: String,
    var id:Int
):Serializable{
}
