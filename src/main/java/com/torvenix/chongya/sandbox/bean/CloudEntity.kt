package com.torvenix.chongya.sandbox.bean

/** The cloud space of a user. */
class CloudEntity {
    var userId: Long = 0
    var cloudArchiveNum = 0
    var maxCloudArchiveNum = 0
    var usedSize: Long = 0
}
