package com.torvenix.chongya.sandbox.bean

/** A mod game recommended in the sandbox. */
class ModGameRecommendEntity {
    var appId = 0
    var name: String? = null
    var icon: String? = null
    var packageName: String? = null
}
