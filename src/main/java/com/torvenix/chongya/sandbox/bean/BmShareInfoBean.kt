package com.torvenix.chongya.sandbox.bean

/** What a share of an archive shows: its link and texts. */
class BmShareInfoBean {
    var title: String? = null
    var content: String? = null
    var icon: String? = null
    var shareUrl: String? = null
}
