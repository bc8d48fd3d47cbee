package com.torvenix.chongya.sandbox.bean

/** What to show when a mod game starts. */
class ModStartEntity {
    var advSwitch = 0
    var notice: String? = null
}
