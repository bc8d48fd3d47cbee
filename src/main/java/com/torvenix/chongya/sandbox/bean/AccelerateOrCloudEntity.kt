package com.torvenix.chongya.sandbox.bean

/** Whether a game supports cloud archives and speed-up, and how many archives it has. */
class AccelerateOrCloudEntity {
    var cloudArchiveStatus = 0
    var accelerateStatus = 0
    var archiveNum = 0
}
