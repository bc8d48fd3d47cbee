package com.torvenix.pellanix.data.model.home

import java.io.Serializable

/** A start-screen advert: its image, where a tap leads and how many seconds it shows. */
class BmHomePeacockData : Serializable {
    var id = 0
    var imgUrl: String? = null
    var jumpUrl: String? = null
    var overTime = 3
    var name: String? = null
    var jumpType = 0
    var source = 0
}
