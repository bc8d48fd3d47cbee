package com.torvenix.chongya.sandbox.bean

/** A layout page of adverts (the mod start screen's): its templates, each with its items. */
class AdvContentData {
    var templates: List<Map<String, Any?>>? = null
}
