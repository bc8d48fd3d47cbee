package com.torvenix.chongya.sandbox.bean

/** A user's cloud archives and how many more fit. */
class CloudFileBean {
    var cloudArchiveNum = 0
    var maxCloudArchiveNum = 0
    var cloudArchives: List<PlayerArchiveEntity>? = null
}
