package com.torvenix.chongya.sandbox.bean

/** A shared archive waiting for or past its audit. */
class ArchiveAuditBean {
    var id = 0
    var title: String? = null
    var archiveName: String? = null
    var auditStatus = 0
    var userId: Long = 0
}
