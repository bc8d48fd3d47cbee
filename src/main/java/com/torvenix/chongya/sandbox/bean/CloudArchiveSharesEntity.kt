package com.torvenix.chongya.sandbox.bean

/** One share of a cloud archive. */
class CloudArchiveSharesEntity {
    var id = 0
    var title: String? = null
    var shareDate: String? = null
}
