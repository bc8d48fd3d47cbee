package com.torvenix.chongya.sandbox.bean

/** A cloud archive (a saved game state uploaded from the sandbox). */
class PlayerArchiveEntity {
    var id = 0
    var userId: Long = 0
    var appId = 0
    var packageName: String? = null
    var archiveName: String? = null
    var archivePath: String? = null
    var fileSize: Long = 0
    var createTime: String? = null
    /** 1 when shared with other players. */
    var shareStatus = 0
    /** 0 waiting, 1 passed, 2 refused. */
    var auditStatus = 0
    var title: String? = null
    var description: String? = null
    var downloadNum = 0
}
