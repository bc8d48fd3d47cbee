package com.torvenix.chongya.sandbox.bean

/** The archives a user has shared. */
class FilePublishedBean {
    var count = 0
    var list: List<PlayerArchiveEntity>? = null
}
