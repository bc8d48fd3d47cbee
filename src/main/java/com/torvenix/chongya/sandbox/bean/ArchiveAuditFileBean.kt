package com.torvenix.chongya.sandbox.bean

/** The archives to audit, grouped under their game. */
class ArchiveAuditFileBean {
    var appId = 0
    var list: List<ArchiveAuditBean>? = null
}
