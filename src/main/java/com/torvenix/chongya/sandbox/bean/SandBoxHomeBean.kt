package com.torvenix.chongya.sandbox.bean

/** The sandbox home's layout page: its banners and mod entries. */
class SandBoxHomeBean {
    var templates: List<Map<String, Any?>>? = null
}
